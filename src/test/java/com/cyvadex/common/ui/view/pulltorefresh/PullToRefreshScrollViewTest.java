package com.cyvadex.common.ui.view.pulltorefresh;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Which end of the list starts which refresh: pulling down at the top refreshes (PULL_FROM_START),
 * pulling up at the bottom loads more (PULL_FROM_END), each only where the mode allows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshScrollViewTest {

    private final List<PullToRefreshBase.Mode> refreshes = new ArrayList<>();

    private PullToRefreshScrollView showList(PullToRefreshBase.Mode mode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshScrollView list = new PullToRefreshScrollView(activity);
        // a short page: the list is at its top and at its bottom at once
        TextView row = new TextView(activity);
        row.setText("一条新闻");
        list.addView(row);
        list.setMode(mode);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                refreshes.add(refreshView.getCurrentMode());
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Drags a finger from fromY to toY in steps, then lifts it.
     */
    private void drag(PullToRefreshScrollView list, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachEnd_startsItsRefreshOnlyWhereTheModeAllowsIt() {
        PullToRefreshBase.Mode[] modes = {PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Mode.PULL_FROM_END, PullToRefreshBase.Mode.BOTH};
        List<List<PullToRefreshBase.Mode>> expected = Arrays.asList(
                Collections.singletonList(PullToRefreshBase.Mode.PULL_FROM_START),
                Collections.singletonList(PullToRefreshBase.Mode.PULL_FROM_END),
                Arrays.asList(PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Mode.PULL_FROM_END));
        for (int i = 0; i < modes.length; i++) {
            refreshes.clear();
            PullToRefreshScrollView list = showList(modes[i]);
            drag(list, 100, 400);   // pull down
            list.onRefreshComplete();
            drag(list, 400, 100);   // pull up
            list.onRefreshComplete();
            assertEquals(modes[i].name(), expected.get(i), refreshes);
        }
    }

    @Test
    public void shortPull_springsBack_andNoSecondRefreshStartsBeforeTheFirstCompletes() {
        PullToRefreshScrollView list = showList(PullToRefreshBase.Mode.BOTH);
        // half the header's height (60dp) once friction halves the finger's way
        drag(list, 100, 160);
        assertEquals(Collections.emptyList(), refreshes);

        drag(list, 100, 400);
        drag(list, 400, 100);   // still refreshing: ignored
        assertEquals(Collections.singletonList(PullToRefreshBase.Mode.PULL_FROM_START), refreshes);

        list.onRefreshComplete();
        drag(list, 400, 100);
        assertEquals(Arrays.asList(PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Mode.PULL_FROM_END),
                refreshes);
    }
}
