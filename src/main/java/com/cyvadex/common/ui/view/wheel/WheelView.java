/*
 * Scrolling picker that draws the adapter's text in rows around a highlighted center row. Finger
 * moves and fling frames both go into doScroll, which adds to scrollingOffset and turns each full
 * row height into a change of currentItem. It wraps when cyclic and stops at the ends otherwise. A
 * fling runs a Scroller that animationRunnable steps every 16 ms on the main looper. When the
 * fling ends, or on a release without a fling, justify starts a short Scroller that snaps to the
 * nearest row. onDraw places each row from currentItem and the offset.
 */
package com.cyvadex.common.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 描述：滚轮选择控件。上下拖动或快速滑动选择，停止时对齐到最近的一项；
 * 中间一项为选中项（getCurrentItem）。循环时两端相接。
 */
public class WheelView extends View {

    /**
     * 文字居中对齐（其它值为左对齐）
     */
    public static final int TEXT_ALIGN_CENTER = 256;

    private static final int ANIMATION_DELAY = 16;
    private static final int JUSTIFY_DURATION = 200;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;
    /**
     * 内容向下移动的距离（像素），满一项高度时选中项改变
     */
    private int scrollingOffset = 0;

    private int textColorOut = 0xFF999999;
    private int textColorCenter = 0xFF333333;
    private int textSizeOut;
    private int textSizeCenter;
    private int textAlign = TEXT_ALIGN_CENTER;
    private int lineColor = 0xFFDDDDDD;
    /**
     * Gradient colors from the outer edge toward the center: opaque white fading to transparent.
     */
    private int[] shadowColors = new int[]{0xFFFFFFFF, 0x00FFFFFF, 0x00FFFFFF};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Scroller position seen in the last frame, so each frame passes only the change to doScroll;
     * reset to 0 whenever a new Scroller run starts.
     */
    private int lastScrollY;
    /**
     * True while the running Scroller is a snap, so its end clears the offset instead of starting
     * another snap.
     */
    private boolean isJustifying;
    private float lastTouchY;
    private final Handler animationHandler = new Handler(Looper.getMainLooper());

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSizeOut = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textSizeCenter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling range is one full pass of the list either way, e.g. 10 rows of 108 px
                // allow ±1080 px from the start at 0.
                int max = getItemHeight() * getItemsCount();
                lastScrollY = 0;
                isJustifying = false;
                // A downward fling has positive velocity and moves the content down, toward
                // earlier items.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                startAnimation();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Only the offset is reset; currentItem keeps its old value.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中一项；循环时超出范围的下标按循环换算，否则忽略
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Cyclic wrap, e.g. with 12 items -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        // Stops a fling or snap so it does not move away from the new item.
        stopAnimation();
        scrollingOffset = 0;
        currentItem = index;
        invalidate();
    }

    /**
     * 上下两端渐隐的颜色（由外向内）
     */
    public void setLineColor(int[] colors) {
        // Takes the shadow gradient colors; null, or fewer than two colors, turns the shadows off.
        shadowColors = colors;
        invalidate();
    }

    /**
     * 选中项上下分隔线的颜色
     */
    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setTextAlign(int align) {
        textAlign = align;
        invalidate();
    }

    /**
     * @param outColor    非选中项文字颜色
     * @param centerColor 选中项文字颜色
     * @param outSize     非选中项文字大小（像素）
     */
    public void setTextColor(int outColor, int centerColor, int outSize) {
        textColorOut = outColor;
        textColorCenter = centerColor;
        // Only the center size sets the row height, so changing the outer size needs no new
        // layout.
        textSizeOut = outSize;
        invalidate();
    }

    /**
     * @param outSize    非选中项文字大小（像素）
     * @param centerSize 选中项文字大小（像素）
     */
    public void setTextSize(int outSize, int centerSize) {
        textSizeOut = outSize;
        textSizeCenter = centerSize;
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // The row height is twice the center text size, e.g. 18sp at density 3 is 54 px, so rows
        // are 108 px.
        return Math.round(textSizeCenter * 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding, e.g. 5 × 108 = 540 px, and four times the
        // center text size in width, unless the parent fixes them.
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(textSizeCenter * 4, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        if (count > 0) {
            // One extra row on each side, e.g. 7 rows from -3 to 3 for 5 visible, so rows sliding
            // in during a scroll are already drawn.
            int half = visibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                String text = adapter.getItem(index);
                if (text == null) {
                    continue;
                }
                float itemCenter = centerY + i * itemHeight + scrollingOffset;
                // The row within half a row of the center is highlighted, which can be a neighbour
                // of currentItem while the offset is large.
                boolean isCenter = Math.abs(itemCenter - centerY) < itemHeight / 2f;
                textPaint.setColor(isCenter ? textColorCenter : textColorOut);
                textPaint.setTextSize(isCenter ? textSizeCenter : textSizeOut);
                float x;
                if (textAlign == TEXT_ALIGN_CENTER) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    x = getWidth() / 2f;
                } else {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    x = getPaddingLeft();
                }
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // Shifts the baseline by half of ascent plus descent so the glyphs sit centered on
                // the row.
                canvas.drawText(text, x, itemCenter - (fm.ascent + fm.descent) / 2f, textPaint);
            }
        }
        // Shadows are painted over the text, and the divider lines over both.
        drawShadows(canvas, itemHeight);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    private void drawShadows(Canvas canvas, int itemHeight) {
        // Covers everything above and below the center row, e.g. (540 - 108) / 2 = 216 px.
        int shadowHeight = (int) (getHeight() / 2f - itemHeight / 2f);
        if (shadowHeight <= 0 || shadowColors == null || shadowColors.length < 2) {
            return;
        }
        GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        top.setBounds(0, 0, getWidth(), shadowHeight);
        top.draw(canvas);
        GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        bottom.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottom.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items every event is consumed and ignored.
        if (getItemsCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll(Math.round(event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
        }
        // 快速滑动时由动画结束后对齐，否则松手时对齐
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling started by the detector on up leaves the Scroller running, and animationRunnable
        // snaps after it; otherwise the release snaps at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * 内容移动delta像素（向下为正），每移动一项高度选中项改变一次
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division drops the partial row, e.g. offset 120 with 108 px rows gives one step
        // to the previous item and leaves 12; -50 gives no step.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
            scrollingOffset -= steps * itemHeight;
        } else if (pos < 0) {
            // Without cycling, past either end the item is pinned and the offset is dropped.
            pos = 0;
            scrollingOffset = 0;
        } else if (pos >= count) {
            pos = count - 1;
            scrollingOffset = 0;
        } else {
            scrollingOffset -= steps * itemHeight;
            // 到达两端时不再越过
            if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
            }
        }
        currentItem = pos;
        invalidate();
    }

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        // An offset past half a row snaps to the neighbour instead, e.g. 70 of 108 becomes -38.
        // Scrolling 38 px further fills the row, so doScroll steps to the previous item and the
        // offset reaches 0. An offset of 30 just scrolls back 30.
        if (Math.abs(offset) > itemHeight / 2) {
            offset = offset > 0 ? offset - itemHeight : offset + itemHeight;
        }
        if (offset == 0) {
            scrollingOffset = 0;
            invalidate();
            return;
        }
        lastScrollY = 0;
        isJustifying = true;
        scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
        startAnimation();
    }

    private void startAnimation() {
        // Removing first keeps a single frame chain running.
        animationHandler.removeCallbacks(animationRunnable);
        animationHandler.post(animationRunnable);
    }

    private void stopAnimation() {
        animationHandler.removeCallbacks(animationRunnable);
        scroller.forceFinished(true);
        isJustifying = false;
    }

    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Each frame applies only the movement since the previous frame.
            doScroll(currY - lastScrollY);
            lastScrollY = currY;
            if (more && !scroller.isFinished()) {
                animationHandler.postDelayed(this, ANIMATION_DELAY);
            } else if (!isJustifying) {
                // 快速滑动停止后对齐
                justify();
            } else {
                // After a snap the offset is set to 0 so rounding leaves no residue.
                isJustifying = false;
                scrollingOffset = 0;
                invalidate();
            }
        }
    };
}
