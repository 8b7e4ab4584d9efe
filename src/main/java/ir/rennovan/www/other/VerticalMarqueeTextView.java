package ir.rennovan.www.other;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text keeps scrolling upwards: once the last line has left the top, the text
 * comes in again from the bottom. It scrolls while it is on screen and not paused.
 */
public class VerticalMarqueeTextView extends TextView {
    // pixels per step and milliseconds between steps
    private static final int SCROLL_STEP = 1;
    private static final int SCROLL_DELAY = 40;

    private boolean paused = false;
    private boolean scheduled = false;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            scrollStep();
        }
    };

    public VerticalMarqueeTextView(Context context) {
        super(context);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!paused) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    // TextView itself calls stopMarquee() whenever it lays its text out anew (it stops its own
    // horizontal marquee under that name), so a laid out or drawn, unpaused view picks the
    // scrolling up again.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!paused && ViewCompat.isAttachedToWindow(this)) {
            schedule();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!paused && ViewCompat.isAttachedToWindow(this)) {
            schedule();
        }
    }

    public void resumeMarquee() {
        paused = false;
        schedule();
    }

    public void pauseMarquee() {
        paused = true;
        cancel();
    }

    /**
     * Drops the pending scroll step.
     */
    public void stopMarquee() {
        cancel();
    }

    public boolean isPaused() {
        return paused;
    }

    private void schedule() {
        if (!scheduled) {
            scheduled = true;
            postDelayed(scroller, SCROLL_DELAY);
        }
    }

    private void cancel() {
        scheduled = false;
        removeCallbacks(scroller);
    }

    private void scrollStep() {
        if (paused) {
            return;
        }
        Layout layout = getLayout();
        if (layout != null) {
            int visibleHeight = getHeight() - getTotalPaddingTop() - getTotalPaddingBottom();
            int y = getScrollY() + SCROLL_STEP;
            if (y > layout.getHeight()) {
                y = -visibleHeight;
            }
            scrollTo(0, y);
        }
        schedule();
    }
}
