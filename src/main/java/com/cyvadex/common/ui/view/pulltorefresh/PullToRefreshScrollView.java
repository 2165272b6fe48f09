/*
 * Pull-to-refresh view whose content is a ScrollView; it is ready to pull down at scroll position
 * 0 and ready to pull up once scrolled to the end of its first child.
 */
package com.cyvadex.common.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 描述：内容为ScrollView的下拉刷新、上拉加载控件
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child != null) {
            // For example, a 2000 px child in an 800 px view is ready at scrollY 1200. A child
            // shorter than the view makes the right side negative, so it is always ready, and with
            // no child it never is.
            return scrollView.getScrollY() >= (child.getHeight() - scrollView.getHeight());
        }
        return false;
    }
}
