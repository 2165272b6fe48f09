/*
 * Banner fragment holding a ViewPager and a row of indicator dots. setData takes caller-built
 * pages and their items, maps each page's clicks to an item index through toInfoIndex, builds one
 * dot per item and installs an adapter over the page list. In cycle mode the pages are the last
 * item, every item, then the first item. In that mode, onPageSelected and onPageScrollStateChanged
 * jump from those copies to the matching real page without animation once scrolling is idle.
 * Auto-play reposts runnable every time ms and is held off while the user drags and for most of an
 * interval afterwards. onCreateView must run before setData, and setCycle must be called before
 * setData and setWheel.
 */
package com.cyvadex.common.ui.view.viewpagercycle;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvadex.common.ui.R;
import com.cyvadex.common.ui.view.viewpagercycle.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：轮播图（放在布局的fragment标签中）。
 * 循环时，页面列表为“最后一页、全部页面、第一页”，滑到两端的复制页时跳回对应的真实页面。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Pages handed to the adapter, including the two copies in cycle mode; infos holds one entry
     * per real item.
     */
    private List<View> imageViews = new ArrayList<View>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageView[] indicators = new ImageView[0];
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ViewPagerAdapter adapter;
    private Handler handler = new Handler();

    /**
     * 自动轮播的间隔（毫秒）
     */
    private int time = 5000;
    /**
     * 当前（真实）页面在页面列表中的位置
     */
    private int currentPosition = 0;
    /**
     * Latest ViewPager scroll state; a jump off a copy page waits until it is idle.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * 手指离开的时间，自动轮播在此之后一个间隔才翻页
     */
    private long releaseTime = 0;

    private ImageCycleViewListener mImageCycleViewListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commonui_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_cycle);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.linear_cycle_indicator);
        viewPager.addOnPageChangeListener(this);
        return view;
    }

    /**
     * 设置轮播数据
     *
     * @param views    页面；循环时为 最后一项、每一项、第一项 共 list.size()+2 页
     * @param list     每一项的数据
     * @param listener 点击监听
     */
    public void setData(List<View> views, List<ADInfo> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        // Both lists are copied, so later changes to the caller's lists do not reach the pager.
        infos = new ArrayList<ADInfo>(list);
        imageViews = new ArrayList<View>(views);
        for (int i = 0; i < imageViews.size(); i++) {
            final int position = i;
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no items there is nothing to report, although toInfoIndex would still
                    // return 0.
                    if (mImageCycleViewListener != null && !infos.isEmpty()) {
                        int index = toInfoIndex(position);
                        mImageCycleViewListener.onImageClick(infos.get(index), index, v);
                    }
                }
            });
        }

        int count = infos.size();
        indicatorLayout.removeAllViews();
        indicators = new ImageView[count];
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
            indicators[i] = dot;
        }

        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        // 循环时第一项在页面列表的第二位
        currentPosition = isCycle && imageViews.size() > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        setIndicator(toInfoIndex(currentPosition));
    }

    /**
     * 页面列表中的位置对应的数据下标
     */
    private int toInfoIndex(int position) {
        // Without cycling the position is clamped into the item range; with cycling page p maps to
        // item p-1 wrapped. For example, 3 items in 5 pages map page 0 to 2, page 2 to 1 and page
        // 4 to 0.
        if (!isCycle || infos.isEmpty()) {
            return Math.max(0, Math.min(position, infos.size() - 1));
        }
        int count = infos.size();
        return ((position - 1) % count + count) % count;
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(i == selected ? R.mipmap.guide_selected_img : R.mipmap.guide_unselected_img);
        }
    }

    /**
     * 是否循环，在setData前调用
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 是否自动轮播（需要循环）
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Any pending post is removed first, so repeated calls keep one loop; nothing restarts
        // unless cycling is already on.
        handler.removeCallbacks(runnable);
        if (isWheel && isCycle) {
            handler.postDelayed(runnable, time);
        }
    }

    /**
     * 自动轮播的间隔（毫秒）
     */
    public void setTime(int time) {
        this.time = time;
        setWheel(isWheel);
    }

    /**
     * 指示圆点居中显示
     */
    public void setIndicatorCenter() {
        // Needs onCreateView to have run and the dot row's parent to be a FrameLayout, since its
        // params are cast to FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop when the activity is gone or finishing, or
            // when auto-play was turned off.
            if (getActivity() == null || getActivity().isFinishing() || !isWheel) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // In cycle mode, more than 3 pages means at least two items plus their copies. While
            // dragging, releaseTime is Long.MAX_VALUE, so the gap is negative. With time 5000, a
            // flip needs 4500 ms since release and an idle pager.
            if (imageViews.size() > 3 && now - releaseTime > time - 500
                    && scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // 翻到下一页，到达末尾的复制页后在onPageSelected中跳回第一项
                viewPager.setCurrentItem(currentPosition + 1, true);
            }
            // Reposted even when no flip happened, so auto-play resumes by itself once the
            // conditions hold.
            handler.postDelayed(runnable, time);
        }
    };

    @Override
    public void onPageSelected(int position) {
        int max = imageViews.size() - 1;
        currentPosition = position;
        // With 3 items there are 5 pages and max is 4, so selecting page 4 maps to 1 and selecting
        // page 0 maps to 3.
        if (isCycle && max > 1) {
            if (position == 0) {
                // 第一页之前的复制页是最后一项
                currentPosition = max - 1;
            } else if (position == max) {
                // 最后一页之后的复制页是第一项
                currentPosition = 1;
            }
            // During a swipe or a smooth auto flip the pager is not idle, so the jump waits for
            // onPageScrollStateChanged while the dot already shows the real item.
            if (currentPosition != position && scrollState == ViewPager.SCROLL_STATE_IDLE) {
                viewPager.setCurrentItem(currentPosition, false);
            }
        }
        setIndicator(toInfoIndex(currentPosition));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            releaseTime = Long.MAX_VALUE;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (releaseTime == Long.MAX_VALUE) {
                // Only the end of a user drag sets the release time; idles after auto flips keep
                // the previous value.
                releaseTime = SystemClock.uptimeMillis();
            }
            // 停在复制页上时跳到对应的真实页面
            if (viewPager.getCurrentItem() != currentPosition) {
                viewPager.setCurrentItem(currentPosition, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the stored views, removed when out of range and added back on instantiate;
            // the returned view is the key that isViewFromObject compares.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = imageViews.get(position);
            container.addView(v);
            return v;
        }
    }

    /**
     * 轮播图点击监听
     */
    public interface ImageCycleViewListener {
        /**
         * @param info      点击项的数据
         * @param position  点击项的下标（从0开始）
         * @param imageView 点击的页面
         */
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
