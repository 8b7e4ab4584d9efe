// Stand-in for the SCViewPager library's pager (not served by any registry here): moves its views as the pages scroll.
package com.dev.sacot41.scviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SCViewPager extends ViewPager {

    private final List<SCViewAnimation> animations = new ArrayList<>();

    public SCViewPager(Context context) {
        super(context);
    }

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAnimation(SCViewAnimation animation) {
        animations.add(animation);
        animation.applyScroll(getCurrentItem(), 0);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        for (SCViewAnimation animation : animations) {
            animation.applyScroll(position, offset);
        }
    }
}
