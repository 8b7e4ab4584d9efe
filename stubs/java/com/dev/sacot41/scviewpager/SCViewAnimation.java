// Stand-in for the SCViewPager library's view animation (not served by any registry here):
// a view's start offset plus the moves of its page animations, applied as translation.
package com.dev.sacot41.scviewpager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SCViewAnimation {

    private final View view;
    private final List<SCPositionAnimation> pageAnimations = new ArrayList<>();
    private float startX;
    private float startY;

    public SCViewAnimation(View view) {
        this.view = view;
        startX = view.getTranslationX();
        startY = view.getTranslationY();
    }

    public void addPageAnimation(SCPositionAnimation animation) {
        pageAnimations.add(animation);
    }

    public void startToPosition(Integer x, Integer y) {
        if (x != null) {
            startX = x;
        }
        if (y != null) {
            startY = y;
        }
        view.setTranslationX(startX);
        view.setTranslationY(startY);
    }

    // position is the page at the left of the screen, offset how far (0..1) it has scrolled away.
    void applyScroll(int position, float offset) {
        float x = startX;
        float y = startY;
        for (SCPositionAnimation animation : pageAnimations) {
            float done = animation.progress(position, offset);
            x += animation.dx * done;
            y += animation.dy * done;
        }
        view.setTranslationX(x);
        view.setTranslationY(y);
    }
}
