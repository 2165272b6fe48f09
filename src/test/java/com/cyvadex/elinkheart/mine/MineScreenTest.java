package com.cyvadex.elinkheart.mine;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.elinkheart.ScreenTest;

import org.robolectric.shadows.ShadowLooper;

/** The Mine tab's screens: the "load more" gesture of their lists. */
public abstract class MineScreenTest extends ScreenTest {

    /** Scrolls the list to its end and drags a finger up there: the "load more" gesture. */
    protected static void pullUp(PullToRefreshScrollView list) {
        ScrollView content = list.getRefreshableView();
        content.scrollTo(0, content.getChildAt(0).getHeight());
        long down = SystemClock.uptimeMillis();
        float from = list.getHeight() - 10, to = from - 300;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 50,
                    from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 50, to, 0));
        ShadowLooper.idleMainLooper();
    }
}
