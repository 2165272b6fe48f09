/*
 * Pull-to-refresh container that stacks a header loading view, a content view built by the
 * subclass and a footer loading view in a vertical LinearLayout, with negative padding hiding the
 * header and footer. onInterceptTouchEvent uses checkStartDrag to take over a mostly vertical drag
 * once the mode allows that direction and the content reports it is at the matching end.
 * onTouchEvent then feeds finger positions to pullEvent, which scrolls the whole layout and moves
 * the state between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release, setState either starts
 * REFRESHING, which holds the loading view open and calls the listener, or resets.
 * onRefreshComplete ends a refresh by resetting.
 */
package com.cyvadex.common.ui.view.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvadex.common.ui.R;

/**
 * 描述：下拉刷新、上拉加载的基类。内容控件（getRefreshableView）在中间，
 * 上方为下拉刷新的头部，下方为上拉加载的尾部；布局中写在本控件内的子控件放入内容控件。
 * 拉过头部高度后松手即进入刷新状态并通知OnRefreshListener，调用onRefreshComplete结束刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 手指移动距离与控件移动距离之比
     */
    static final float FRICTION = 2.0f;

    /**
     * Duration of every smoothScrollTo animation, both when collapsing back to zero on reset and
     * when settling at the loading height as a refresh starts.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * 允许的拉动方向
     */
    public enum Mode {
        /**
         * 只允许从顶部下拉（刷新）
         */
        PULL_FROM_START,
        /**
         * 只允许从底部上拉（加载更多）
         */
        PULL_FROM_END,
        /**
         * 两端都可以拉动
         */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * The state goes from RESET to PULL_TO_REFRESH on the first pull and to RELEASE_TO_REFRESH
     * once the pull passes the loading height. It reaches REFRESHING only on a release from
     * RELEASE_TO_REFRESH with a listener set. onRefreshComplete, or any other release, leads back
     * to RESET.
     */
    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        /**
         * 拉动松手后调用，用getCurrentMode判断是下拉刷新还是上拉加载
         */
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * Height in pixels of the header and footer, which is also the pull distance that switches to
     * RELEASE_TO_REFRESH and the scroll offset held while refreshing.
     */
    private int mLoadingHeight;

    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Direction of the latest drag; setState uses it to pick the header or footer and the sign of
     * the refreshing offset.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    private int mTouchSlop;
    private float mLastMotionX, mLastMotionY;
    /**
     * Y of the down event; pullEvent measures the whole pull from here, while mLastMotionY stays
     * at the down point until a drag starts and then follows the finger.
     */
    private float mInitialMotionY;
    private boolean mIsBeingDragged = false;

    /**
     * The running smooth scroll, or null; it is cancelled before any new scroll so two animations
     * do not fight over scrollY.
     */
    private ValueAnimator mScrollAnimator;

    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp rounded to pixels, e.g. 165 at density 2.75.
        mLoadingHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
        mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END);
        // Called while this constructor runs, so a subclass implementation runs before the
        // subclass's own fields are initialized.
        mRefreshableView = createRefreshableView(context, attrs);

        addViewInternal(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        addViewInternal(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addViewInternal(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // 头部和尾部在可见区域之外
        setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
    }

    /**
     * 创建内容控件
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容是否已在顶部（可以下拉）
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 内容是否已在底部（可以上拉）
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * 布局中的子控件放入内容控件
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Header, content and footer go through addViewInternal to the LinearLayout's own addView,
        // so only children added from outside, such as those written inside this view in a layout,
        // reach this override and land in the content view.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    private void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    public void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    /**
     * 当前（最近一次）拉动的方向：PULL_FROM_START 下拉，PULL_FROM_END 上拉
     */
    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 数据加载完成，收起头部或尾部
     */
    public final void onRefreshComplete() {
        // Ignored unless a refresh is running, so a call during a drag or after a reset changes
        // nothing.
        if (mState == State.REFRESHING) {
            setState(State.RESET);
        }
    }

    private boolean isReadyForPull() {
        return (mMode.permitsPullFromStart() && isReadyForPullStart())
                || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // Up or cancel ends any drag and leaves the event to the content.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once dragging, every later event is intercepted; Android then cancels the content's
        // gesture and routes the rest of the gesture to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 刷新中不再拉动，内容照常滚动
                if (mState != State.REFRESHING && isReadyForPull()) {
                    // Until checkStartDrag sets mIsBeingDragged this returns false, so the content
                    // keeps receiving the moves.
                    checkStartDrag(event);
                }
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * 竖直方向移动超过触摸阈值时，按方向和模式决定是否开始拉动
     */
    private void checkStartDrag(MotionEvent event) {
        final float y = event.getY(), x = event.getX();
        // mLastMotionY is still the down position here, so diff is the total movement since down;
        // with a slop of 24 px, moves of 10, 20 and 30 px start the drag on the third.
        final float diff = y - mLastMotionY;
        final float oppositeDiff = x - mLastMotionX;
        // The vertical distance must exceed both the slop and the horizontal distance, so sideways
        // swipes stay with the content.
        if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
            // A downward move selects the header and an upward move selects the footer, each only
            // if the mode and the content at that end allow it; pullEvent still measures from
            // mInitialMotionY, so the slop counts toward the pull.
            if (diff >= 1f && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                mLastMotionY = y;
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_START;
            } else if (diff <= -1f && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                mLastMotionY = y;
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_END;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容控件不处理的按下（如内容为空）也从这里开始
                if (mState != State.REFRESHING && isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    // Returning true keeps the rest of the gesture coming to this view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                // Returning true before a drag starts keeps this view receiving the gesture until
                // checkStartDrag decides.
                if (mState != State.REFRESHING && isReadyForPull()) {
                    checkStartDrag(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // The listener check is needed because setState(REFRESHING) calls the listener
                    // without checking it; a release short of the threshold, or one without a
                    // listener, just collapses.
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 按拉动距离移动控件，超过头部高度时提示松手刷新
     */
    private void pullEvent() {
        // The finger's movement since down, divided by FRICTION and clamped to the pull direction,
        // becomes scrollY.
        final int newScrollValue;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        } else {
            // Pulling down gives a negative scrollY that reveals the header; the clamp at 0 keeps
            // a pull back up from showing the footer. For example, 300 px down gives -150.
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        // A running reset or refresh animation is cancelled so it cannot overwrite the position
        // set by the finger.
        stopScrollAnimation();
        scrollTo(0, newScrollValue);
        if (newScrollValue != 0) {
            // With a 165 px loading height, -150 gives PULL_TO_REFRESH and -170 gives
            // RELEASE_TO_REFRESH; moving back under 165 returns to PULL_TO_REFRESH, and each label
            // change happens once per crossing.
            if (mState != State.PULL_TO_REFRESH && mLoadingHeight >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && mLoadingHeight < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void setState(State state) {
        mState = state;
        // The latest drag direction picks the header or footer; RESET instead resets both.
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                // The layout settles at exactly the loading height, so the header (negative
                // offset) or footer (positive offset) stays fully shown during the refresh; the
                // listener is called right after and must be non-null.
                smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mLoadingHeight : -mLoadingHeight);
                mOnRefreshListener.onRefresh(this);
                break;
        }
    }

    private void smoothScrollTo(int scrollValue) {
        stopScrollAnimation();
        if (getScrollY() == scrollValue) {
            return;
        }
        // Animates from wherever the finger or an earlier animation left scrollY.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollValue);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    private void stopScrollAnimation() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
    }

    /**
     * 头部（下拉）或尾部（上拉）的提示
     */
    private static class LoadingLayout extends FrameLayout {

        /**
         * The progress bar is shown only while refreshing, and the label switches between the
         * three strings picked in the constructor.
         */
        private final ProgressBar progressBar;
        private final TextView textView;
        private final String pullLabel, releaseLabel, refreshingLabel;

        LoadingLayout(Context context, Mode mode) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.commonui_pull_to_refresh_loading, this);
            progressBar = (ProgressBar) findViewById(R.id.pb_pull_to_refresh);
            textView = (TextView) findViewById(R.id.txt_pull_to_refresh);
            if (mode == Mode.PULL_FROM_END) {
                pullLabel = context.getString(R.string.common_pull_up_label);
                releaseLabel = context.getString(R.string.common_pull_up_release_label);
                refreshingLabel = context.getString(R.string.common_pull_up_refreshing_label);
            } else {
                pullLabel = context.getString(R.string.common_pull_down_label);
                releaseLabel = context.getString(R.string.common_pull_down_release_label);
                refreshingLabel = context.getString(R.string.common_pull_down_refreshing_label);
            }
            reset();
        }

        /**
         * Runs for both views on every reset, so a finished refresh hides its progress bar.
         */
        void reset() {
            progressBar.setVisibility(View.GONE);
            textView.setText(pullLabel);
        }

        void pullToRefresh() {
            textView.setText(pullLabel);
        }

        void releaseToRefresh() {
            textView.setText(releaseLabel);
        }

        void refreshing() {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText(refreshingLabel);
        }
    }
}
