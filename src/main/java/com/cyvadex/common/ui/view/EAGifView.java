/*
 * Plays a GIF decoded into an android Movie. On each draw it shows the frame for the current
 * playback time, stretched to the view's size, and asks for another frame until paused. Playback
 * time is kept as a start timestamp plus the offset last drawn. setMovieResource resets both so a
 * new GIF starts at its first frame, and setPaused shifts the start so resuming continues from the
 * frozen frame. Measurement uses the GIF's own size once one is loaded.
 */
package com.cyvadex.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：播放GIF动画的控件，可暂停
 */
public class EAGifView extends View {

    /**
     * Null until setMovieResource runs; while it is null, onMeasure falls back to the default and
     * onDraw draws nothing.
     */
    private Movie mMovie;
    /**
     * Uptime at which frame time 0 was shown; 0 means not started yet, and the next onDraw sets
     * it.
     */
    private long mMovieStart;
    private int mCurrentAnimationTime;
    private boolean mPaused;

    public EAGifView(Context context) {
        this(context, null);
    }

    public EAGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EAGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movie只能在软件绘制下显示
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置GIF资源
     */
    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        mMovieStart = 0;
        mCurrentAnimationTime = 0;
        requestLayout();
        invalidate();
    }

    public Movie getMovie() {
        return mMovie;
    }

    /**
     * 暂停/继续播放，继续时从暂停的帧接着播放
     */
    public void setPaused(boolean paused) {
        this.mPaused = paused;
        if (!paused) {
            // Back-dating the start by the frozen offset resumes playback there: offset 400
            // resumed at uptime 10000 gives start 9600, so the next draw computes 400 again.
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null) {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        if (!mPaused) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            // A zero duration falls back to 1000 ms so the modulo never divides by zero. Example:
            // start 1000, now 3500, duration 1000 gives frame time 500.
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
        }
        mMovie.setTime(mCurrentAnimationTime);
        // Each axis is scaled on its own, so the GIF fills the view without keeping its aspect
        // ratio.
        float scaleX = mMovie.width() > 0 ? (float) getWidth() / mMovie.width() : 1f;
        float scaleY = mMovie.height() > 0 ? (float) getHeight() / mMovie.height() : 1f;
        int save = canvas.save();
        canvas.scale(scaleX, scaleY);
        mMovie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        // Keeps the redraw loop going only while playing and visible; setPaused and
        // setMovieResource call invalidate, which restarts it.
        if (!mPaused && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
