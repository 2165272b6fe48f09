/*
 * Supplies a ViewPager with a fixed list of prebuilt page views. Each page's key object is the
 * view itself, added to the pager when instantiated and removed when destroyed. No paging state is
 * saved or restored.
 */
package com.cyvadex.elinkheart.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class CommonViewpagerAdapter extends PagerAdapter {
    Context context;
    //界面列表
    List<View> pageViews;

    public CommonViewpagerAdapter(Context context, List<View> pageViews) {
        super();
        this.context = context;
        // The list reference is stored as given, so later changes the caller makes to that list
        // show up in getCount.
        this.pageViews = pageViews;
    }

    /**
     * 回收页面列表对象
     */
    public void recyle() {
        // Because the adapter holds the caller's list, this empties the caller's list too, and
        // getCount then returns 0.
        pageViews.clear();
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity match is enough because instantiateItem returns the page view itself as the
        // key object.
        return (view == object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));

    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
