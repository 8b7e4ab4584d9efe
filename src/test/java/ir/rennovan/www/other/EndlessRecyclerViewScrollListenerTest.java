/*
 * Drives a real RecyclerView with a LinearLayoutManager, laid out at 300 by 500 px with 100 px
 * rows, so exactly five rows are on screen. The anonymous listener records each onLoadMore call as
 * a pair of page and total item count. The test scrolls by whole rows and checks the trigger
 * point: with 20 items, the last visible row at 15 gives no call and at 16 gives one. Reaching the
 * end gives no second call. After growing to 40 items and laying out again, row 35 gives no call
 * and row 36 gives one.
 */
package ir.rennovan.www.other;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Paging in search: the next batch is asked for once, when the user nears the end of the list,
 * and again only after the list has grown.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {
    private static final int ROW = 100;

    private RecyclerView recyclerView;
    private RowAdapter adapter;
    /**
     * Each entry is {page, totalItemsCount}. JUnit makes a new instance per test, so the list
     * starts empty each time.
     */
    private final List<int[]> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RowAdapter(20);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                calls.add(new int[]{page, totalItemsCount});
            }
        });
        // Gives the list its 300 by 500 px size, which the scrolls below depend on.
        layout();
    }

    private void layout() {
        // five rows of 100 px fit on the screen
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5 * ROW, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 5 * ROW);
    }

    @Test
    public void asksOnceNearTheEndAndAgainAfterTheListGrew() {
        // 1100 px puts row 11 at the top, so rows 11 to 15 show out of 0 to 19.
        recyclerView.scrollBy(0, 11 * ROW);     // rows 11..15 visible, 4 more below
        assertEquals(0, calls.size());

        recyclerView.scrollBy(0, ROW);          // last visible row 16: fewer than 5 below
        assertEquals(1, calls.size());
        assertEquals(1, calls.get(0)[0]);
        assertEquals(20, calls.get(0)[1]);

        // This reaches the last row, 19, but the total is still 20, so no new request is made
        // until the count grows.
        recyclerView.scrollBy(0, 4 * ROW);      // at the end, batch not arrived yet
        assertEquals(1, calls.size());

        // The layout manager only sees the 40 items after the notify and a new layout pass.
        adapter.count = 40;
        adapter.notifyDataSetChanged();
        layout();
        // The top row was 15 at the end of the old list, so 16 rows down shows rows 31 to 35.
        recyclerView.scrollBy(0, 16 * ROW);     // last visible row 35 of 40
        assertEquals(1, calls.size());

        recyclerView.scrollBy(0, ROW);
        assertEquals(2, calls.size());
        // The page number rises by one with each batch asked for.
        assertEquals(2, calls.get(1)[0]);
        assertEquals(40, calls.get(1)[1]);
    }

    /**
     * count is mutable so the test can grow the list in place. Every row is a blank View 100 px
     * high with nothing to bind.
     */
    static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        RowAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
