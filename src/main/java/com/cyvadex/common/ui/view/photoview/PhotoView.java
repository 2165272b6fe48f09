/*
 * An ImageView that always draws through a matrix built from two parts. A base matrix fits the
 * drawable centred in the padded area, and a support matrix holds the user's zoom and pan. Pinch
 * and double tap change the support scale between 1x and 3x, and drags translate it. Every change
 * goes through checkAndDisplayMatrix, which pulls the image back to fill or centre in the view and
 * then installs base followed by support. A new drawable or a frame change resets the zoom. While
 * zoomed, it tells its parent not to intercept touches and reports horizontal scrollability.
 */
package com.cyvadex.common.ui.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 描述：可缩放的图片。双指缩放、双击放大/还原，放大后可拖动；长按、单击照常响应。
 */
public class PhotoView extends ImageView {

    /**
     * The limits are relative to the fitted size, not to pixel size: 1 is the image as fitted by
     * the base matrix.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * 图片居中适应控件的矩阵
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * 用户缩放、拖动的矩阵
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch objects reused on each update; getDisplayRect returns displayRect itself, so its
     * contents change on the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the superclass directly because this class's setScaleType ignores every request.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Lets the pinch act only when there is room: at 3x it can only shrink, and at 1x
                // it can only grow.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps first, then passes the ratio: at 2.8 with factor 1.2 the target is 3,
                    // so the matrix scales by 3/2.8, about 1.07, around the pinch focus.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    zoom(target / scale, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets GestureDetector go on to report taps, scrolls and
                // double taps for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap confirmed after the double-tap timeout becomes a normal click, so an
                // OnClickListener still fires even though onTouchEvent consumes every event.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2x it goes to 2x, otherwise back to 1x: from 2.5 the factor is 1/2.5 =
                // 0.4, around the tap point.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoom(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    // No panning during a pinch, so the two gestures do not both move the image.
                    return false;
                }
                // Scroll distances are the previous position minus the current one, hence the
                // negation that moves the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终用矩阵显示
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造方法中设置图片时矩阵还未创建
        if (suppMatrix != null) {
            // Resetting also discards any zoom and pan left from the previous image.
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            // Only an actual change of size or position refits the image, and that change also
            // resets the user's zoom.
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // 正在拖动放大的图片时不让父控件（ViewPager）拦截
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Decided once per gesture, at the down event.
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consumes every event while a drawable is set; clicks and long clicks then come only from
        // the gesture listener.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports scroll room only while zoomed: to the left when content lies past the left edge,
        // to the right when it lies past the right edge. A parent that asks its children whether
        // they can scroll can then page once an edge is reached.
        RectF rect = getDisplayRect();
        if (rect == null || getScale() <= MIN_SCALE) {
            return false;
        }
        if (direction < 0) {
            return rect.left < 0;
        }
        return rect.right > getWidth();
    }

    /**
     * 当前缩放倍数（1为适应控件）
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // No rotation or skew is ever applied, so the X scale entry is the zoom level.
        return matrixValues[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    private void resetMatrix() {
        suppMatrix.reset();
        updateBaseMatrix();
        checkAndDisplayMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable size, or before layout, the base stays identity; setFrame calls this
        // again once a size exists.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio: a 400 x 200 image in an 800 x 800 area scales by 2 to 800
        // x 400 and is offset down by 200.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        // postConcat applies the user transform after the fit, so zoom and pan act in view
        // coordinates.
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * 限制图片不离开控件：小于控件时居中，大于控件时边缘不进入控件
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float deltaX = 0, deltaY = 0;
            int viewWidth = getWidth(), viewHeight = getHeight();
            // Vertically, a shorter image is centred, and a taller one whose top or bottom edge
            // sits inside the view is pulled back to that edge.
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                // Example with a 1000 px wide view: an image 600 wide with left 50 moves by (1000
                // - 600) / 2 - 50 = 150; an image 2000 wide with left 100 moves by -100.
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
            // The correction goes into the support matrix, so later gestures start from the
            // constrained position.
            suppMatrix.postTranslate(deltaX, deltaY);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        } else {
            // Without a drawable, only the base matrix is installed.
            drawMatrix.set(baseMatrix);
        }
        setImageMatrix(drawMatrix);
    }
}
