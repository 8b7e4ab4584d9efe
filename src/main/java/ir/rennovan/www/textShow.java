/*
 * Inflates activity_text_show and fills its title and body from string resources chosen by the
 * launching intent's type extra.
 */
package ir.rennovan.www;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows one fixed page chosen by the "type" extra: "aboutus", "support" or "law".
 */
public class textShow extends AppCompatActivity {
    TextView txt_title;
    TextView txt_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_show);

        txt_title = (TextView) findViewById(R.id.textshow_txt_title);
        txt_text = (TextView) findViewById(R.id.textshow_txt_text);

        // A missing extra gives null. The equals calls are made on the literals, so null simply
        // matches none of them, and any other value also sets nothing, leaving both views with
        // whatever text the layout gives them.
        String type = getIntent().getStringExtra("type");
        if ("aboutus".equals(type)) {
            txt_title.setText(R.string.textshow_aboutus_title);
            txt_text.setText(R.string.textshow_aboutus_text);
        } else if ("support".equals(type)) {
            txt_title.setText(R.string.textshow_support_title);
            txt_text.setText(R.string.textshow_support_text);
        } else if ("law".equals(type)) {
            txt_title.setText(R.string.textshow_law_title);
            txt_text.setText(R.string.textshow_law_text);
        }
    }
}
