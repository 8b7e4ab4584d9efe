/*
 * Runs a five-page intro shown before login. An SCViewPager with a matching DotsView pages through
 * it, and each decorative view is registered as an SCViewAnimation whose per-page offsets are
 * scaled from the display size, so views slide in and out as pages scroll. Four
 * VerticalMarqueeTextView fields scroll text; their marquees are resumed when their page is
 * selected, paused and resumed with the activity, and stopped on destroy. Opening the screen
 * writes "true" through sethelpSignInList, and the skip button, a tap on the skex view and
 * reaching the last page write it again and start LoginActivity.
 */
package ir.rennovan.www;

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

public class signInHelp  extends AppCompatActivity  {

    /**
     * The dots view and the adapter both use this count, and onPageSelected treats index 4, that
     * is NUM_PAGES - 1, as the last page, so changing it means changing that index too.
     */
    private static final int NUM_PAGES = 5;
    private SCViewPager mViewPager;
    private DotsView mDotsView;
    private SCViewPagerAdapter mPageAdapter;



    /**
     * These four are assigned late in onCreate, after the page listener is set. onResume, onPause,
     * onDestroy and onPageSelected use them without null checks, so onCreate must assign all four.
     */
    VerticalMarqueeTextView djangoView;
    VerticalMarqueeTextView mobileView;
    VerticalMarqueeTextView diplomeView;
    VerticalMarqueeTextView arduinoView;


    /**
     * Back never returns to the previous screen; it finishes this one and starts MainActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(signInHelp.this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this
        // order has to stay.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_in_help);

        // The flag is written as soon as the intro opens, so it reads "true" even if the user
        // leaves without finishing; it is stored as the string "true", not a boolean.
        perfrences.sethelpSignInList(signInHelp.this, "true");


        // Skip starts LoginActivity without finishing this activity, so the intro stays on the
        // back stack.
        Button skip = (Button) findViewById(R.id.txt_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                perfrences.sethelpSignInList(signInHelp.this, "true");
                startActivity(new Intent(signInHelp.this, LoginActivity.class));
            }
        });


        mViewPager = (SCViewPager) findViewById(R.id.viewpager_main_activity);
        mDotsView = (DotsView)findViewById(R.id.dotsview_main);

        /**
         * Your custom resource file name of your dot.
         * 1. Selected resource,
         * 2. Unselected resource
         */
        mDotsView.setDotRessource(R.drawable.dot_selected,R.drawable.dot_unselected);

        /**
         * Set number of your page.
         */
        mDotsView.setNumberOfPage(NUM_PAGES);

        FragmentManager fm = getSupportFragmentManager();
        // The adapter is given the same page count and a color resource id for the page
        // background.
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
                if (position == 4)
                {
                    perfrences.sethelpSignInList(signInHelp.this, "true");
                    startActivity(new Intent(signInHelp.this, LoginActivity.class));
                }
                // Page 1 resumes the django and mobile marquees, page 2 diploma, page 3 arduino;
                // page 0 has none to resume.
                switch (position)
                {
                    case 0:
                        break;
                    case 1:
                        djangoView.resumeMarquee();
                        mobileView.resumeMarquee();
                        break;
                    case 2:
                        diplomeView.resumeMarquee();
                        break;
                    case 3:
                        arduinoView.resumeMarquee();
                        break;
                }
                mDotsView.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // The display size in pixels drives every offset below. Per the comment further down, each
        // SCPositionAnimation takes a page number and an x and y shift applied while that page
        // scrolls.
        Point displaySize = SCViewAnimationUtil.getDisplaySize(this);

        // Add animations

        View nameTagView = findViewById(R.id.imageview_main_activity_name_tag);
        SCViewAnimation nameTagViewAnimation = new SCViewAnimation(nameTagView);
        // The name tag rises by half the display height while leaving page 0; for a screen 1920
        // high, that is -960.
        nameTagViewAnimation.addPageAnimation(new SCPositionAnimation(this, 0, 0 ,-displaySize.y/2));
        mViewPager.addAnimation(nameTagViewAnimation);

        View currentlyWorkView = findViewById(R.id.imageview_main_activity_currently_work);
        SCViewAnimation currentlyWorkViewAnimation = new SCViewAnimation(currentlyWorkView);
        currentlyWorkViewAnimation.addPageAnimation(new SCPositionAnimation(this, 0, -displaySize.x ,0));
        mViewPager.addAnimation(currentlyWorkViewAnimation);

        View skexView = findViewById(R.id.imageview_main_activity_at_skex);
        // Called before getHeight is read below. That height sets how far the view rises on page
        // 0, the display height minus its own; it then slides left one full width on page 1.
        SCViewAnimationUtil.prepareViewToGetSize(skexView);
        SCViewAnimation skexViewAnimation = new SCViewAnimation(skexView);
        skexViewAnimation.addPageAnimation(new SCPositionAnimation(getApplicationContext(), 0, 0, -(displaySize.y-skexView.getHeight())));
        skexViewAnimation.addPageAnimation(new SCPositionAnimation(getApplicationContext(), 1, -displaySize.x, 0));
        mViewPager.addAnimation(skexViewAnimation);
        // Tapping this view also stores the flag and opens login, as the skip button does.
        skexView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                perfrences.sethelpSignInList(signInHelp.this, "true");
                startActivity(new Intent(signInHelp.this, LoginActivity.class));
            }
        });


        mobileView = (VerticalMarqueeTextView) findViewById(R.id.imageview_main_activity_mobile);
        mobileView.setMovementMethod(new ScrollingMovementMethod());
        mobileView.setScrollY(15) ;
        SCViewAnimation mobileScreenMagazineViewAnimation = new SCViewAnimation(mobileView);
        // Starts one and a half widths to the right. On a 1080-wide screen it starts at x = 1620,
        // moves -1620 during page 0 to reach 0, then another -1620 during page 1 to leave on the
        // left.
        mobileScreenMagazineViewAnimation.startToPosition(((int) (displaySize.x * 1.5)), null);
        mobileScreenMagazineViewAnimation.addPageAnimation(new SCPositionAnimation(this, 0, -((int) (displaySize.x*1.5)),0 ));
        mobileScreenMagazineViewAnimation.addPageAnimation(new SCPositionAnimation(this, 1, -((int) (displaySize.x*1.5)),0 ));
        mViewPager.addAnimation(mobileScreenMagazineViewAnimation);

        djangoView = (VerticalMarqueeTextView) findViewById(R.id.imageview_main_activity_django_python);
        djangoView.setMovementMethod(new ScrollingMovementMethod());
        SCViewAnimation djangoViewAnimation = new SCViewAnimation(djangoView);
        // Starts one screen height above, drops by the display height during page 0 into view,
        // then drops again during page 1 to leave below.
        djangoViewAnimation.startToPosition(null, -  displaySize.y);
        djangoViewAnimation.addPageAnimation(new SCPositionAnimation(this, 0, 0, displaySize.y));
        djangoViewAnimation.addPageAnimation(new SCPositionAnimation(this, 1, 0, displaySize.y));
        mViewPager.addAnimation(djangoViewAnimation);

        View commonlyView = findViewById(R.id.imageview_main_activity_commonly);
        SCViewAnimation commonlyViewAnimation = new SCViewAnimation(commonlyView);
        // Starts one width to the right, slides in during page 0 and out to the left during page
        // 1.
        commonlyViewAnimation.startToPosition(displaySize.x, null);
        commonlyViewAnimation.addPageAnimation(new SCPositionAnimation(this,0,-displaySize.x,0));
        commonlyViewAnimation.addPageAnimation(new SCPositionAnimation(this,1,-displaySize.x,0));//HORIZONTAL_MOVEMENT sintassi (context,numero pagina , how much to x , how much to y)
        mViewPager.addAnimation(commonlyViewAnimation);


        View butView = findViewById(R.id.imageview_main_activity_but);
        SCViewAnimation butViewAnimation = new SCViewAnimation(butView);
        // Same as commonlyView, but shifted one page later: in on page 1, out on page 2.
        butViewAnimation.startToPosition(displaySize.x, null);
        butViewAnimation.addPageAnimation(new SCPositionAnimation(this,1,-displaySize.x,0));
        butViewAnimation.addPageAnimation(new SCPositionAnimation(this,2,-displaySize.x,0));
        mViewPager.addAnimation(butViewAnimation);


        diplomeView = (VerticalMarqueeTextView) findViewById(R.id.imageview_main_activity_diploma);
        diplomeView.setMovementMethod(new ScrollingMovementMethod());
        diplomeView.setScrollY(15) ;
        SCViewAnimation diplomeViewAnimation = new SCViewAnimation(diplomeView);
        // Starts two widths right and moves two widths left on each of pages 1 and 2: in, then
        // out.
        diplomeViewAnimation.startToPosition(2*displaySize.x, null);
        diplomeViewAnimation.addPageAnimation(new SCPositionAnimation(this, 1, -2*displaySize.x ,0));
        diplomeViewAnimation.addPageAnimation(new SCPositionAnimation(this, 2, -2*displaySize.x ,0));
        mViewPager.addAnimation(diplomeViewAnimation);

        View whyView = findViewById(R.id.imageview_main_activity_why);
        SCViewAnimation whyViewAnimation = new SCViewAnimation(whyView);
        whyViewAnimation.startToPosition(displaySize.x, null);
        whyViewAnimation.addPageAnimation(new SCPositionAnimation(this, 1, -displaySize.x ,0));
        whyViewAnimation.addPageAnimation(new SCPositionAnimation(this, 2, -displaySize.x ,0));
        mViewPager.addAnimation(whyViewAnimation);

        View futureView = findViewById(R.id.imageview_main_future);
        SCViewAnimation futureViewAnimation = new SCViewAnimation(futureView);
        // Drops into view from above during page 2, then slides one width left during page 3.
        futureViewAnimation.startToPosition(null, -  (displaySize.y));
        futureViewAnimation.addPageAnimation(new SCPositionAnimation(this, 2, 0,displaySize.y ));
        futureViewAnimation.addPageAnimation(new SCPositionAnimation(this, 3, -displaySize.x,0));
        mViewPager.addAnimation(futureViewAnimation);


        arduinoView = (VerticalMarqueeTextView) findViewById(R.id.imageview_main_arduino);
        arduinoView.setMovementMethod(new ScrollingMovementMethod());
        arduinoView.setScrollY(15) ;
        SCViewAnimation arduinoAnimation = new SCViewAnimation(arduinoView);
        // Starts at 2x, reaches 0 after page 2's shift of -2x, and ends at -x after page 3's shift
        // of -x.
        arduinoAnimation.startToPosition(2*displaySize.x, null);
        arduinoAnimation.addPageAnimation(new SCPositionAnimation(this, 2, -2*displaySize.x ,0));
        arduinoAnimation.addPageAnimation(new SCPositionAnimation(this, 3, -displaySize.x ,0));
        mViewPager.addAnimation(arduinoAnimation);
    }


    @Override
    protected void onResume() {
        // A marquee is resumed only when isPaused reports it paused, which onPause below does to
        // all four.
        if(djangoView.isPaused())
            djangoView.resumeMarquee();
        if(mobileView.isPaused())
            mobileView.resumeMarquee();
        if(diplomeView.isPaused())
            diplomeView.resumeMarquee();
        if(arduinoView .isPaused())
            arduinoView .resumeMarquee();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // All four marquees are paused whichever page is showing.
        djangoView.pauseMarquee();
        mobileView.pauseMarquee();
        diplomeView.pauseMarquee();
        arduinoView.pauseMarquee();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // All four marquees are stopped before the activity is torn down by super.onDestroy.
        mobileView.stopMarquee();
        diplomeView.stopMarquee();
        arduinoView.stopMarquee();
        djangoView.stopMarquee();

        super.onDestroy();
    }





}
