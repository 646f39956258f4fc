/*
 * Robolectric tests of RefreshListView's pull-to-refresh, load-more and header styling, driven by
 * synthetic touch streams and simulated looper time. When laid out, the view is scrolled down by
 * the header's height so the header is hidden. Drags change its status, and the listeners count
 * refreshes and loads. Animations are advanced by idling the main looper for some milliseconds and
 * then calling computeScroll.
 */
package com.cyvirel.refresh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvirel.refresh.interfaces.RefreshViewStatus;
import com.cyvirel.refresh.view.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {
    private Activity activity;
    private RefreshListView view;
    /**
     * Number of onRefresh calls in this test instance.
     */
    private int refreshes;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new RefreshListView(activity);
        view.setOnRefreshListener(() -> refreshes++);
    }

    private void show() {
        activity.setContentView(view);
        // Runs the layout pass so the header has a measured height before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(int... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first point is DOWN, the last is UP, and the ones between are MOVE, 10 ms apart
            // at x=50. For example, drag(100, 130, 300, 300) is DOWN 100, MOVE 130, MOVE 300, UP
            // 300.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0));
        }
    }

    private void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // computeScroll applies the scroller's position after the idle, so getScrollY reflects the
        // animation.
        view.computeScroll();
    }

    @Test
    public void pullPastHalfRefreshesAndCompleteHidesHeader() {
        show();
        int hidden = view.getHeaderView().getHeight();
        // A scroll equal to the header height means the header is fully hidden.
        assertEquals(hidden, view.getScrollY());
        drag(100, 130, 300, 300);
        assertEquals(RefreshViewStatus.STATUS_REFRESHING, view.getCurrentRefreshViewStatus());
        // The refresh listener runs only after the looper idles, not at the moment of release.
        idleFor(600);
        assertEquals(1, refreshes);
        // Pulling again while already refreshing neither fires the listener nor changes the
        // status.
        drag(100, 130, 300, 300);
        idleFor(600);
        assertEquals(RefreshViewStatus.STATUS_REFRESHING, view.getCurrentRefreshViewStatus());
        assertEquals(1, refreshes);
        // refreshComplete sets the status to idle at once, and the header slides back out of view
        // over the next idle.
        view.refreshComplete();
        assertEquals(RefreshViewStatus.STATUS_IDLE, view.getCurrentRefreshViewStatus());
        idleFor(600);
        assertEquals(hidden, view.getScrollY());
    }

    @Test
    public void shortPullGoesBackToIdle() {
        show();
        // This 60-pixel pull does not reach refreshing, unlike the 200-pixel pull in the test
        // above.
        drag(100, 130, 160, 160);
        idleFor(600);
        assertEquals(RefreshViewStatus.STATUS_IDLE, view.getCurrentRefreshViewStatus());
        assertEquals(0, refreshes);
        assertEquals(view.getHeaderView().getHeight(), view.getScrollY());
    }

    private int loads;

    /**
     * Replaces the view with a 30-item list whose load listener returns more. That return value
     * decides whether the view stays loading with its footer shown.
     */
    private void scrollToBottom(boolean more) {
        view = new RefreshListView(activity);
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(30, "item")));
        view.setOnLoadListener(() -> {
            loads++;
            return more;
        });
        show();
        // Drags upward in 200-pixel steps from 400 to -2000 to reach the end of the list, and
        // loads > 0 confirms the listener ran.
        drag(400, 300, 100, 0, -200, -400, -600, -800, -1000, -1200, -1400, -1600, -1800, -2000, -2000);
        assertTrue(loads > 0);
    }

    @Test
    public void scrollingToTheBottomLoadsMore() {
        scrollToBottom(false);
        assertEquals(RefreshViewStatus.STATUS_IDLE, view.getCurrentRefreshViewStatus());
        assertNotEquals(View.VISIBLE, view.getFooterView().getVisibility());

        scrollToBottom(true);
        // When the listener reports more, the view stays LOADING with the footer visible until
        // loadComplete.
        assertEquals(RefreshViewStatus.STATUS_LOADING, view.getCurrentRefreshViewStatus());
        assertEquals(View.VISIBLE, view.getFooterView().getVisibility());
        view.loadComplete();
        idleFor(600);
        assertEquals(RefreshViewStatus.STATUS_IDLE, view.getCurrentRefreshViewStatus());
    }

    @Test
    public void beginRefreshBeforeAndAfterTheFirstLayout() {
        // A refresh requested before the first layout still shows as refreshing once the view is
        // laid out.
        view.beginRefresh(true);
        show();
        assertEquals(RefreshViewStatus.STATUS_REFRESHING, view.getCurrentRefreshViewStatus());
        idleFor(1100);
        view.requestLayout();
        // A second layout and idle do not fire the listener again, so the count stays at one.
        idleFor(1100);
        assertEquals(1, refreshes);

        view.refreshComplete();
        // beginRefresh(false) leaves the view idle, while beginRefresh(true) calls the listener at
        // once, with no idling needed.
        view.beginRefresh(false);
        assertEquals(RefreshViewStatus.STATUS_IDLE, view.getCurrentRefreshViewStatus());
        view.beginRefresh(true);
        assertEquals(2, refreshes);
        assertEquals(RefreshViewStatus.STATUS_REFRESHING, view.getCurrentRefreshViewStatus());
    }

    @Test
    public void whiteHeaderAttribute() {
        // Setting refreshHeaderWhite to true turns the header tip text white. The default view
        // built in setUp does not get white text.
        RefreshListView white = new RefreshListView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.refreshHeaderWhite, "true").build());
        TextView tips = white.getHeaderView().findViewById(R.id.pull_to_refresh_text);
        assertEquals(Color.WHITE, tips.getCurrentTextColor());
        TextView plain = view.getHeaderView().findViewById(R.id.pull_to_refresh_text);
        assertNotEquals(Color.WHITE, plain.getCurrentTextColor());
    }
}
