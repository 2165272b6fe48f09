package com.cyvadex.common.ui.view.wheel;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pickers read the wheel's middle row: dragging moves it by whole rows, the wheel settles on
 * the nearest row, and only a cyclic wheel wraps from one end to the other.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Row height: twice the selected text size (20 px here).
     */
    private static final int ROW = 40;

    private static final String[] MONTHS = {"01月", "02月", "03月", "04月", "05月", "06月",
            "07月", "08月", "09月", "10月", "11月", "12月"};

    private WheelView showWheel(boolean cyclic, int current) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        WheelView wheel = new WheelView(activity);
        wheel.setVisibleItems(5);
        wheel.setCyclic(cyclic);
        wheel.setAdapter(new ArrayWheelAdapter<>(MONTHS));
        wheel.setCurrentItem(current);
        wheel.setTextSize(20, 20);
        root.addView(wheel, new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return wheel;
    }

    /**
     * Drags slowly by dy pixels (down is positive), rests, then lifts the finger, so there is no fling.
     */
    private void drag(WheelView wheel, int dy) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dragging_movesTheSelectionByRows_andSettlesOnTheNearest() {
        WheelView wheel = showWheel(false, 5);
        drag(wheel, -2 * ROW);            // up: later months come to the middle
        assertEquals(7, wheel.getCurrentItem());
        drag(wheel, ROW + ROW * 3 / 10);  // down 1.3 rows: back one
        assertEquals(6, wheel.getCurrentItem());
        drag(wheel, -(ROW * 7 / 10));     // up 0.7 rows: on to the next
        assertEquals(7, wheel.getCurrentItem());
    }

    @Test
    public void onlyACyclicWheel_wrapsAroundItsEnds() {
        WheelView cyclic = showWheel(true, 0);
        drag(cyclic, 2 * ROW);
        assertEquals(10, cyclic.getCurrentItem());   // 0 -> 11 -> 10
        cyclic.setCurrentItem(12);
        assertEquals(0, cyclic.getCurrentItem());

        WheelView bounded = showWheel(false, 1);
        drag(bounded, 3 * ROW);
        assertEquals(0, bounded.getCurrentItem());
        bounded.setCurrentItem(12);
        assertEquals(0, bounded.getCurrentItem());
    }
}
