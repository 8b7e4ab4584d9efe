/*
 * Shows a menu of six image buttons whose pictures are fetched from remote URLs, and wires each
 * button either to Utilities.openUrl with a fixed address or to another activity. onCreate applies
 * a font override, inflates the layout and forces an English locale, then initialize binds the
 * views, starts the image loads and attaches the click handlers. The sign-up button reads the
 * stored user details on each tap to choose between the profile screen and the login screen.
 */
package ir.rennovan.www;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import ir.rennovan.www.other.TypefaceUtil;
import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.Utilities;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.getBitmapFromUrlSwitcher;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.seeProfileDataHolder;

import java.util.Locale;

public class SwitcherActivity extends AppCompatActivity {
    ImageView asanTest,gotoAsan,buyBook,divarAsan,blog,signUp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the override is in place when the
        // layout is inflated.
        TypefaceUtil.overrideFont(this, "SERIF", "fonts/sangyarfont.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher);
        // Forces "en" as the default locale and resource configuration whatever the device
        // setting; since this follows setContentView, it affects resources resolved later, not the
        // layout already inflated.
        String languageToLoad="en";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Must follow setContentView, because findViewById would return null earlier and the
        // listener setup would throw a NullPointerException.
        initialize();
    }
    /**
     * Assigned and read only inside the sign-up click handler.
     */
    UserProfile up;
    private void  initialize(){
      signUp  = (ImageView) findViewById(R.id.signUp);
      gotoAsan  = (ImageView) findViewById(R.id.gotoAsan);
      asanTest  = (ImageView) findViewById(R.id.asanTest);
      buyBook  = (ImageView) findViewById(R.id.buyBook);
      divarAsan  = (ImageView) findViewById(R.id.divarAsan);
      blog  = (ImageView) findViewById(R.id.blog);
        // Both calls use the six view fields, so they must run after the lookups above.
        LoadPic();
        clickListener();
    }

    private void clickListener(){
        gotoAsan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.openUrl(SwitcherActivity.this,"http://learnhub.example/");
            }
        });
        asanTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.openUrl(SwitcherActivity.this,"http://learnhub.example/");
            }
        });
        buyBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.openUrl(SwitcherActivity.this,"http://learnhub.example/product-category/%da%a9%d8%aa%d8%a7%d8%a8/");
            }
        });
        divarAsan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SwitcherActivity.this, MainActivity.class));
            }
        });
        blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.openUrl(SwitcherActivity.this,"http://learnhub.example/weblog/");
            }
        });
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // logged-in users go to their profile, others to the sign-up screen
                up = perfrences.getUserDetailes(SwitcherActivity.this);
                // Treats the user as logged in when the id is non-null and non-empty and the
                // mobile is not the empty string; for example, id "42" with mobile "" goes to the
                // login screen.
                if (up.getId() !=null && !"".equals(up.getId()) && !"".equals(up.getMobile())){
                    Intent k = new Intent(SwitcherActivity.this,profileOfUser.class);
                    // The id and the "main" source tag go through seeProfileDataHolder rather than
                    // as extras on the Intent.
                    seeProfileDataHolder.setId(up.getId());
                    seeProfileDataHolder.setResource("main");
                    startActivity(k);
                }else {
                    // Passes the boolean extra "signupshow" set to true to LoginActivity.
                    startActivity(new Intent(SwitcherActivity.this, LoginActivity.class).putExtra("signupshow", true));
                }
            }
        });
    }
    //load images
    private void LoadPic() {
        // Each image gets its own task on THREAD_POOL_EXECUTOR, so the six downloads can run
        // concurrently instead of queuing on the serial default executor.
        new getBitmapFromUrlSwitcher(signUp, allUrl.signUp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new getBitmapFromUrlSwitcher(gotoAsan, allUrl.meetings).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new getBitmapFromUrlSwitcher(asanTest, allUrl.asantests).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new getBitmapFromUrlSwitcher(buyBook, allUrl.buybook).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new getBitmapFromUrlSwitcher(divarAsan, allUrl.asandivar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new getBitmapFromUrlSwitcher(blog, allUrl.blog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

}
