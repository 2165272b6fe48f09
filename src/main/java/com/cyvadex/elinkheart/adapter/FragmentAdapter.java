/*
 * Feeds a ViewPager its pages from a given list of fragments, one page per entry, in list order.
 */
package com.cyvadex.elinkheart.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.util.List;

/**
 * 页签界面的 ViewPager 适配器：每页一个 Fragment
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        // Keeps the caller's own list, so getItem and getCount reflect its current contents.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
