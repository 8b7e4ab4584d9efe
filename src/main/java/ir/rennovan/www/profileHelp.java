/*
 * Runs a full-screen, five-page swipeable help tour built on SCViewPager. Each page view is
 * wrapped in an SCViewAnimation whose per-page position shifts the pager applies as the user
 * swipes, and a DotsView follows the selected page. Reaching the last page, pressing skip, or
 * tapping the at-skex view records the help flag through perfrences and routes on: to
 * profileOfUser when stored user details have an id and mobile, otherwise to LoginActivity. Four
 * marquee text views are resumed on the page where each slides into view and are paused, resumed
 * and stopped with the activity lifecycle.
 */
package ir.rennovan.www;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dev.sacot41.scviewpager.DotsView;
import com.dev.sacot41.scviewpager.SCPositionAnimation;
import com.dev.sacot41.scviewpager.SCViewAnimation;
import com.dev.sacot41.scviewpager.SCViewAnimationUtil;
import com.dev.sacot41.scviewpager.SCViewPager;
import com.dev.sacot41.scviewpager.SCViewPagerAdapter;

import ir.rennovan.www.other.VerticalMarqueeTextView;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.seeProfileDataHolder;

public class profileHelp extends   AppCompatActivity {

    /**
     * Shared by the dots, the adapter, and the last-page check in onPageSelected (position 4 is
     * NUM_PAGES - 1), so all three must change together.
     */
    private static final int NUM_PAGES = 5;

    private SCViewPager mViewPager;
    private SCViewPagerAdapter mPageAdapter;
    private DotsView mDotsView;
     /**
      * Kept as fields because onPageSelected, onResume, onPause and onDestroy all drive these
      * marquees after onCreate has assigned them.
      */
     VerticalMarqueeTextView djangoView;
     VerticalMarqueeTextView arduinoView;
    VerticalMarqueeTextView raspberryView;

    VerticalMarqueeTextView mobileView;
    VerticalMarqueeTextView diplomeView;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this and
        // the fullscreen flag come first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile_help);
        // Sets the flag as soon as the tour opens, before any page is seen, so leaving by back
        // still counts it as shown.
        perfrences.sethelpProfile(profileHelp.this,"true");

        Button skip=(Button)findViewById(R.id.txt_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfrences.sethelpProfile(profileHelp.this,"true");

                // Routes to the profile only when the id is non-null and non-empty and the mobile
                // is not empty; a null mobile passes, because "".equals(null) is false.
                if(perfrences.getUserDetailes(profileHelp.this).getId()!=null&&!"".equals(perfrences.getUserDetailes(profileHelp.this).getId()) && !"".equals(perfrences.getUserDetailes(profileHelp.this).getMobile())) {
                    Intent intent = new Intent(profileHelp.this, profileOfUser.class);
                    // The holder is filled before startActivity so the values are set by the time
                    // profileOfUser is launched.
                    seeProfileDataHolder.setId(perfrences.getUserDetailes(profileHelp.this).getId());
                    seeProfileDataHolder.setResource("main");
                    startActivity(intent);
                }else {
                    startActivity(new Intent(profileHelp.this,LoginActivity.class));

                }
            }
        });

        mViewPager = (SCViewPager) findViewById(R.id.viewpager_main_activity);
        mDotsView = (DotsView) findViewById(R.id.dotsview_main);
        // The dot count matches the adapter's page count, so selectDot(position) always has a dot
        // to mark.
        mDotsView.setDotRessource(R.drawable.dot_selected,R.drawable.dot_unselected);
        mDotsView.setNumberOfPage(NUM_PAGES);

        FragmentManager fm = getSupportFragmentManager();

        mPageAdapter = new SCViewPagerAdapter(fm);
        mPageAdapter.setNumberOfPage(NUM_PAGES);
        mPageAdapter.setFragmentBackgroundColor(R.color.theme_100);
        mViewPager.setAdapter(mPageAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping onto the final page acts like pressing skip: same flag and same
                // profile-or-login routing.
                if(position==4){
                    perfrences.sethelpProfile(profileHelp.this,"true");

                    if(perfrences.getUserDetailes(profileHelp.this).getId()!=null&&!"".equals(perfrences.getUserDetailes(profileHelp.this).getId()) && !"".equals(perfrences.getUserDetailes(profileHelp.this).getMobile())) {
                        Intent intent = new Intent(profileHelp.this, profileOfUser.class);
                        seeProfileDataHolder.setId(perfrences.getUserDetailes(profileHelp.this).getId());
                        seeProfileDataHolder.setResource("main");
                        startActivity(intent);
                    }else {
                        startActivity(new Intent(profileHelp.this,LoginActivity.class));

                    }
                }

                // Each marquee is resumed on the page where its animations leave it in place. For
                // example, djangoView starts one height above, drops point.y on page 0, and so
                // rests at its layout spot on page 1.
                if(position==1)
                {
                    djangoView.resumeMarquee();
                    mobileView.resumeMarquee();

                }
                if(position==2)
                {

                    diplomeView.resumeMarquee();
                }

                if(position==3)
                {

                    arduinoView.resumeMarquee();

                }


                mDotsView.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Display size in pixels: x is the width and y is the height, used to push views fully off
        // screen.
        Point point = SCViewAnimationUtil.getDisplaySize(this);

        View nameTagView = findViewById(R.id.imageview_main_activity_name_tag);
        SCViewAnimation nameTagAnim = new SCViewAnimation(nameTagView);
        // Arguments are page, x shift, y shift. During the swipe away from page 0, the name tag
        // rises half a screen, e.g. 960 px on a 1920 px tall display.
        nameTagAnim.addPageAnimation(new SCPositionAnimation(this, 0, 0, -point.y/2));
        mViewPager.addAnimation(nameTagAnim);

        View currentlyWorkView = findViewById(R.id.imageview_main_activity_currently_work);
        SCViewAnimation currentlyWorkAnim = new SCViewAnimation(currentlyWorkView);
        currentlyWorkAnim.addPageAnimation(new SCPositionAnimation(this, 0, -point.x, 0));
        mViewPager.addAnimation(currentlyWorkAnim);

        View atSkexView = findViewById(R.id.imageview_main_activity_at_skex);
        SCViewAnimationUtil.prepareViewToGetSize(atSkexView);
        SCViewAnimation atSkexAnim = new SCViewAnimation(atSkexView);
        // Rises by screen height minus its own height on page 0: with a 1920 px screen and a 200
        // px view, that is 1720 px. Then it slides one width left on page 1.
        atSkexAnim.addPageAnimation(new SCPositionAnimation(getApplicationContext(), 0, 0, -(point.y - atSkexView.getHeight())));
        atSkexAnim.addPageAnimation(new SCPositionAnimation(getApplicationContext(), 1, -point.x, 0));
        mViewPager.addAnimation(atSkexAnim);

        // Tapping this view ends the tour with the same routing as skip.
        atSkexView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                perfrences.sethelpProfile(profileHelp.this,"true");

                if(perfrences.getUserDetailes(profileHelp.this).getId()!=null&&!"".equals(perfrences.getUserDetailes(profileHelp.this).getId()) && !"".equals(perfrences.getUserDetailes(profileHelp.this).getMobile())) {
                    Intent intent = new Intent(profileHelp.this, profileOfUser.class);
                    seeProfileDataHolder.setId(perfrences.getUserDetailes(profileHelp.this).getId());
                    seeProfileDataHolder.setResource("main");
                    startActivity(intent);
                }else {
                    startActivity(new Intent(profileHelp.this,LoginActivity.class));

                }
            }
        });

        mobileView = (VerticalMarqueeTextView) findViewById(R.id.imageview_main_activity_mobile);


        // ScrollingMovementMethod lets the text scroll inside the view, and setScrollY(15) starts
        // it 15 px down.
        mobileView.setMovementMethod(new ScrollingMovementMethod());
        mobileView.setScrollY(15);



        // mobileView starts 1.5 widths to the right, and each of pages 0 and
        // 1 shifts it left by the same amount. On a 1080 px wide display it goes from +1620 to its
        // layout spot, then to -1620.
        SCViewAnimation mobileAnim = new SCViewAnimation(mobileView);
        mobileAnim.startToPosition((int) (point.x*1.5), null);
        mobileAnim.addPageAnimation(new SCPositionAnimation(this, 0, -(int) (point.x*1.5), 0));
        mobileAnim.addPageAnimation(new SCPositionAnimation(this, 1, -(int) (point.x*1.5), 0));
        mViewPager.addAnimation(mobileAnim);


        djangoView = (VerticalMarqueeTextView) findViewById(R.id.imageview_main_activity_django_python);


        djangoView.setMovementMethod(new ScrollingMovementMethod());



        // djangoView starts one screen height above and drops by point.y on
        // each of pages 0 and 1.
        SCViewAnimation djangoAnim = new SCViewAnimation(djangoView);
        djangoAnim.startToPosition(null, -point.y);
        djangoAnim.addPageAnimation(new SCPositionAnimation(this, 0, 0, point.y));
        djangoAnim.addPageAnimation(new SCPositionAnimation(this, 1, 0, point.y));
        mViewPager.addAnimation(djangoAnim);

        View coomonlyView = findViewById(R.id.imageview_main_activity_commonly);
        SCViewAnimation coomonlyAnim = new SCViewAnimation(coomonlyView);
        // Starts one width to the right, slides into place during page 0, and leaves left during
        // page 1.
        coomonlyAnim.startToPosition(point.x, null);
        coomonlyAnim.addPageAnimation(new SCPositionAnimation(this, 0, -point.x, 0));
        coomonlyAnim.addPageAnimation(new SCPositionAnimation(this, 1, -point.x, 0));
        mViewPager.addAnimation(coomonlyAnim);

        View butView = findViewById(R.id.imageview_main_activity_but);
        SCViewAnimation butAnim = new SCViewAnimation(butView);
        // Same pattern shifted by one page: it arrives on page 1 and leaves on page 2.
        butAnim.startToPosition(point.x, null);
        butAnim.addPageAnimation(new SCPositionAnimation(this, 1, -point.x, 0));
        butAnim.addPageAnimation(new SCPositionAnimation(this, 2, -point.x, 0));
        mViewPager.addAnimation(butAnim);



        diplomeView =(VerticalMarqueeTextView)findViewById(R.id.imageview_main_activity_diploma);


        diplomeView.setMovementMethod(new ScrollingMovementMethod());
        diplomeView.setScrollY(15);


        SCViewAnimation diplomeAnim = new SCViewAnimation(diplomeView);
        // Starts two widths right, and the page 1 shift of -2 widths brings it into place on page
        // 2. That is why position 2 resumes diplomeView.
        diplomeAnim.startToPosition(point.x*2, null);

        diplomeAnim.addPageAnimation(new SCPositionAnimation(this, 1, -point.x*2, 0));
        diplomeAnim.addPageAnimation(new SCPositionAnimation(this, 2, -point.x*2, 0));
        mViewPager.addAnimation(diplomeAnim);

        View whyView = findViewById(R.id.imageview_main_activity_why);
        SCViewAnimation whyAnim = new SCViewAnimation(whyView);
        whyAnim.startToPosition(point.x, null);
        whyAnim.addPageAnimation(new SCPositionAnimation(this, 1, -point.x, 0));
        whyAnim.addPageAnimation(new SCPositionAnimation(this, 2, -point.x, 0));
        mViewPager.addAnimation(whyAnim);

        View futurView = findViewById(R.id.imageview_main_future);
        SCViewAnimation futurAnim = new SCViewAnimation(futurView);
        // Drops in from above while leaving page 2, then slides one width left on page 3.
        futurAnim.startToPosition(null, -point.y);
        futurAnim.addPageAnimation(new SCPositionAnimation(this, 2, 0, point.y));
        futurAnim.addPageAnimation(new SCPositionAnimation(this, 3, -point.x, 0));
        mViewPager.addAnimation(futurAnim);

        arduinoView = (VerticalMarqueeTextView) findViewById(R.id.imageview_main_arduino);


        arduinoView.setMovementMethod(new ScrollingMovementMethod());
        arduinoView.setScrollY(15);


        SCViewAnimation arduinoAnim = new SCViewAnimation(arduinoView);
        // Starts two widths right and is in place after page 2, which is why position 3 resumes
        // it. Page 3 then moves it only one width left.
        arduinoAnim.startToPosition(point.x*2, null);
        arduinoAnim.addPageAnimation(new SCPositionAnimation(this, 2, -point.x*2, 0));
        arduinoAnim.addPageAnimation(new SCPositionAnimation(this, 3, -point.x, 0));
        mViewPager.addAnimation(arduinoAnim);

        raspberryView = (VerticalMarqueeTextView) findViewById(R.id.imageview_main_raspberry_pi);
        raspberryView.setMovementMethod(new ScrollingMovementMethod());
        raspberryView.setScrollY(15);



        SCViewAnimation raspberryAnim = new SCViewAnimation(raspberryView);
        // Enters from the left (start -width, page 2 shift +width) and leaves left again on page
        // 3.
        raspberryAnim.startToPosition(-point.x, null);
        raspberryAnim.addPageAnimation(new SCPositionAnimation(this, 2, point.x, 0));
        raspberryAnim.addPageAnimation(new SCPositionAnimation(this, 3, -point.x, 0));
        mViewPager.addAnimation(raspberryAnim);


    }
    /**
     * Back closes the tour and opens MainActivity instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(profileHelp.this,MainActivity.class));
    }
    @Override
    protected void onResume() {
        // Resumes only marquees that report being paused, so a marquee already running is left
        // alone.
        if( djangoView.isPaused()) {

            djangoView.resumeMarquee();
        }
        if( mobileView.isPaused()) {

            mobileView.resumeMarquee();
        }
        if( diplomeView.isPaused()) {

            diplomeView.resumeMarquee();
        }

        if( arduinoView.isPaused()) {

            arduinoView.resumeMarquee();
        }
        super.onResume();

    }

    /**
     * Pauses the marquees before the activity stops being visible, and onResume restarts them.
     */
    @Override
    protected void onPause() {


            djangoView.pauseMarquee();


            mobileView.pauseMarquee();


            diplomeView.pauseMarquee();


            arduinoView.pauseMarquee();

        super.onPause();

    }
    @Override
    protected void onDestroy() {
        // Stops each marquee before the views are torn down in super.onDestroy.
        mobileView.stopMarquee();
        diplomeView.stopMarquee();

        arduinoView.stopMarquee();
        djangoView.stopMarquee();
        super.onDestroy();

    }



}
