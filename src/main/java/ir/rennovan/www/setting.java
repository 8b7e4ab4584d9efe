/*
 * Shows a settings screen whose rows each open another activity or a share chooser, and labels the
 * stored state read through perfrences. The state row opens choose_state for a result;
 * onActivityResult stores the returned value, refreshes the label and raises stateChanged.
 * onBackPressed reads that flag, so a change made here makes back start MainActivity anew instead
 * of doing the normal back navigation.
 */
package ir.rennovan.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.rennovan.www.other.perfrences;

public class setting extends AppCompatActivity {
    /**
     * Each tappable row of activity_setting is bound in onCreate, which then sets its click
     * listener; a row must be bound before its listener is set.
     */
    RelativeLayout lyt_bookmark;
    RelativeLayout lyt_state;
    RelativeLayout lyt_support;
    RelativeLayout lyt_law;
    RelativeLayout lyt_aboutus;
    RelativeLayout lyt_share;
    TextView txt_state;

    TextView txt_cactus;
    TextView txt_cactuslink;

    /**
     * Ties the state row's startActivityForResult call to the matching branch in onActivityResult;
     * both sides must use this same value.
     */
    private static final int STATE_REQUEST_CODE = 1332;
    /**
     * Starts false and is set only after a state is stored; onBackPressed checks it to choose its
     * exit path.
     */
    boolean stateChanged = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        lyt_bookmark = (RelativeLayout) findViewById(R.id.lyt_bookmark);
        lyt_state = (RelativeLayout) findViewById(R.id.lyt_state);
        lyt_support = (RelativeLayout) findViewById(R.id.lyt_support);
        lyt_law = (RelativeLayout) findViewById(R.id.lyt_law);
        lyt_aboutus = (RelativeLayout) findViewById(R.id.lyt_aboutus);
        lyt_share = (RelativeLayout) findViewById(R.id.lyt_share);
        txt_state = (TextView) findViewById(R.id.txt_state);


        // If the stored state is null, the label keeps whatever text the layout gives it.
        String stateName = perfrences.getState(setting.this);
        if (stateName != null)
            txt_state.setText("شهر: " + stateName);


        // Builds a plain-text ACTION_SEND with a subject and body, and lets the user pick the
        // target app through a chooser.
        lyt_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try
                {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "آموزش آسان");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" +"با نصب آموزش آسان بزرگترین مرجع زبان های خارجی کشور را در دست داشته باشید."+"\n\n"+ "https://cafebazaar.ir/app/ir.rennovan.www/?l=fa");
                    startActivity(Intent.createChooser(sharingIntent, "انتخاب کنید."));
                } catch(Exception e) {
                }

            }
        });

        // The about, support and law rows all open textShow and differ only in the "type" extra
        // they pass.
        lyt_aboutus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(setting.this, textShow.class);
                intent.putExtra("type", "aboutus");
                startActivity(intent);
            }
        });


        lyt_state.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(setting.this, choose_state.class);
                intent.putExtra("type", "setting");
                // The chosen state arrives in onActivityResult under STATE_REQUEST_CODE.
                startActivityForResult(intent, STATE_REQUEST_CODE);
            }
        });

        lyt_support.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(setting.this, textShow.class);
                intent.putExtra("type", "support");
                startActivity(intent);
            }
        });

        lyt_law.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(setting.this, textShow.class);
                intent.putExtra("type", "law");
                startActivity(intent);
            }
        });

        lyt_bookmark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(setting.this, bookmarks.class);
                startActivity(intent);
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the state picker is handled; a cancel leaves the stored state, the
        // label and stateChanged as they were.
        if (requestCode == STATE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // data is read without a null check, so a RESULT_OK must come with an Intent
                // carrying "state". The value is stored first and then read back, so the label
                // shows what perfrences holds.
                perfrences.setState(setting.this, data.getStringExtra("state"));
                String stateName = perfrences.getState(setting.this);
                if (stateName != null)
                    txt_state.setText("شهر: " + stateName);
                stateChanged = true;
            }
        }
    }


    /**
     * Once a state was chosen, this screen is finished and a new MainActivity is started in place
     * of the normal back navigation.
     */
    public void onBackPressed() {
        if (!stateChanged)
            super.onBackPressed();
        else
        {
            finish();
            startActivity(new Intent(setting.this, MainActivity.class));
        }
    }

}
