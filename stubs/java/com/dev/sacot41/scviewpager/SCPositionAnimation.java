// Stand-in for the SCViewPager library's position animation (not served by any registry here):
// while page `page` scrolls away to the next one, the view moves by dx, dy.
package com.dev.sacot41.scviewpager;

import android.content.Context;

public class SCPositionAnimation {

    final int page;
    final int dx;
    final int dy;

    public SCPositionAnimation(Context context, int page, int dx, int dy) {
        this.page = page;
        this.dx = dx;
        this.dy = dy;
    }

    // Share of the move done: all of it once the pager is past the page, none before it.
    float progress(int position, float offset) {
        if (position > page) {
            return 1;
        }
        if (position == page) {
            return offset;
        }
        return 0;
    }
}
