// Stand-in for the SCViewPager library's helpers (not served by any registry here).
package com.dev.sacot41.scviewpager;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public class SCViewAnimationUtil {

    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    // Measures and lays the view out at its own size, so getWidth()/getHeight() answer before the first layout.
    public static void prepareViewToGetSize(View view) {
        int maxWidth = view.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
