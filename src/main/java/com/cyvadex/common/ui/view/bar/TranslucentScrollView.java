/*
 * A ScrollView that fades in a title view's background as the content scrolls, and stretches a
 * header view when the user pulls down at the top. The scroll offset becomes an alpha from 0 to
 * 255 over a distance derived from the header and title heights. That alpha is applied to the
 * title background and passed to TranslucentChangedListener. A zoom starts when a downward drag
 * begins at scroll position 0; the header's layout height then follows the drag. On release the
 * height is animated back, and OnRefreshListener runs if the pull reached 60dp. Without a header
 * view, touches go straight to ScrollView.
 */
package com.cyvadex.common.ui.view.bar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 描述：标题栏随滚动渐显的ScrollView。
 * 滚动时按滚动距离改变渐变控件（setTransView）的背景透明度并通知TranslucentChangedListener（0透明 - 255不透明）；
 * 在顶部下拉时放大下拉控件（setPullZoomView），拉过一定距离松手通知OnRefreshListener。
 */
public class TranslucentScrollView extends ScrollView {

    /**
     * 手指移动距离与下拉控件放大高度之比
     */
    private static final float FRICTION = 2.0f;

    private View transView;
    /**
     * Only its RGB is used; the alpha comes from the scroll position.
     */
    private int transColor = Color.WHITE;
    private TranslucentChangedListener translucentChangedListener;

    private View pullZoomView;
    /**
     * Header height before the first pull, recorded once; 0 until then.
     */
    private int zoomViewInitHeight;
    /**
     * Finger Y used as the reference for the current drag.
     */
    private float startY;
    private boolean isZooming;
    /**
     * 60dp in pixels, for example 180 px at density 3.
     */
    private final int refreshDistance;
    /**
     * Kept so a new pull can cancel a restore that is still running.
     */
    private ValueAnimator restoreAnimator;
    private OnRefreshListener onRefreshListener;

    public TranslucentScrollView(Context context) {
        this(context, null);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshDistance = Math.round(60 * context.getResources().getDisplayMetrics().density);
    }

    public void setTranslucentChangedListener(TranslucentChangedListener listener) {
        this.translucentChangedListener = listener;
    }

    /**
     * 设置渐变的控件（标题栏），开始时透明
     */
    public void setTransView(View transView) {
        this.transView = transView;
        // Starts fully transparent, matching scroll position 0.
        transView.setBackgroundColor(getTransAlphaColor(0));
    }

    /**
     * 渐变控件完全显示时的背景色
     */
    public void setTransColor(int color) {
        // Takes effect at the next scroll change; the current background is not repainted here.
        this.transColor = color;
    }

    /**
     * 设置下拉时放大的控件
     */
    public void setPullZoomView(View pullZoomView) {
        this.pullZoomView = pullZoomView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    private int getTransAlphaColor(int alpha) {
        return Color.argb(alpha, Color.red(transColor), Color.green(transColor), Color.blue(transColor));
    }

    /**
     * 渐变距离：下拉控件的高度减去标题栏高度，没有下拉控件时为标题栏高度
     */
    private int getTransDistance() {
        int transHeight = transView != null ? transView.getHeight() : 0;
        // Example: a 400 px header and a 100 px title give 300 px. Without a header, or with one
        // no taller than the title, the title height is used instead, and at least 1, so the
        // division in onScrollChanged never divides by zero.
        int distance = zoomViewHeight() - transHeight;
        return distance > 0 ? distance : Math.max(transHeight, 1);
    }

    private int zoomViewHeight() {
        if (pullZoomView == null) {
            return 0;
        }
        // After the first pull the recorded height is used, so a stretched header does not
        // lengthen the fade distance.
        return zoomViewInitHeight > 0 ? zoomViewInitHeight : pullZoomView.getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Linear and clamped: with distance 300, scroll 150 gives 127, and any scroll past 300
        // stays at 255.
        int alpha = Math.max(0, Math.min(255, t * 255 / getTransDistance()));
        if (transView != null) {
            transView.setBackgroundColor(getTransAlphaColor(alpha));
        }
        if (translucentChangedListener != null) {
            translucentChangedListener.onTranslucentChanged(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullZoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture starts unzoomed, with the touch point as its reference.
                    startY = ev.getY();
                    isZooming = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isZooming) {
                        // 在顶部向下拉时开始放大
                        if (getScrollY() == 0 && ev.getY() > startY) {
                            // A pull can interrupt the release animation; cancelling it stops the
                            // animation from overwriting the heights set below.
                            if (restoreAnimator != null) {
                                restoreAnimator.cancel();
                            }
                            // Recorded only once, so a pull that starts during a restore still
                            // measures from the original height, not a partly stretched one.
                            if (zoomViewInitHeight <= 0) {
                                zoomViewInitHeight = pullZoomView.getHeight();
                            }
                            // Resetting the reference makes the stretch start from 0 at this
                            // point.
                            startY = ev.getY();
                            isZooming = true;
                        } else {
                            // Until a pull starts, the reference follows the finger, so only
                            // movement after reaching the top counts.
                            startY = ev.getY();
                        }
                    }
                    if (isZooming) {
                        // Half the finger travel: a 120 px drag makes the header 60 px taller;
                        // dragging back above the reference keeps the original height.
                        int distance = (int) ((ev.getY() - startY) / FRICTION);
                        if (distance < 0) {
                            distance = 0;
                        }
                        setZoomHeight(zoomViewInitHeight + distance);
                        // Consuming the move keeps ScrollView from scrolling while the header
                        // stretches.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isZooming) {
                        isZooming = false;
                        // Read before restoreZoom starts shrinking the height. At density 3 the
                        // threshold is 180 px, which takes 360 px of finger travel.
                        int pulled = pullZoomView.getLayoutParams().height - zoomViewInitHeight;
                        restoreZoom();
                        if (pulled >= refreshDistance && onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = pullZoomView.getLayoutParams();
        params.height = height;
        pullZoomView.setLayoutParams(params);
    }

    /**
     * 下拉控件恢复原高度
     */
    private void restoreZoom() {
        int current = pullZoomView.getLayoutParams().height;
        // Animates from the current stretched height back to the recorded one over 200 ms, setting
        // the layout height on each frame.
        restoreAnimator = ValueAnimator.ofInt(current, zoomViewInitHeight);
        restoreAnimator.setDuration(200);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }

    /**
     * 渐变监听
     */
    public interface TranslucentChangedListener {
        /**
         * @param translucentValue 透明度，0透明 - 255不透明
         */
        void onTranslucentChanged(int translucentValue);
    }

    /**
     * 下拉刷新监听
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
