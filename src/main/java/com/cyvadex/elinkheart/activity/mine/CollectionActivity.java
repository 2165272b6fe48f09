/*
 * Hosts two favorites lists, one for news and one for friend-circle dynamics, as fragments in a
 * ViewPager under a GridView tab strip. A tab click and a swipe both update curTab, refresh the
 * tab highlight, show the fragments and send message type 10 to the fragment now current. Network
 * replies arrive at this activity and are passed to the fragments as Messages that carry the raw
 * result under "news_result": type 1 for a result and type 9 for a failure. The order of
 * fragmentList, news first and dynamics second, must match the collection_tabs strings, because a
 * tab position and a page index are used as the same number.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.FragmentAdapter;
import com.cyvadex.elinkheart.adapter.home.TabAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */

public class CollectionActivity extends BaseFregmentActivity implements BaseFragment.CallBacks{
    /**
     * Index of the selected tab and page, where 0 is the news list; the tab strip, the pager and
     * sendMsg all share it.
     */
    private int curTab = 0;
    private String[] tabArray;
    private GridView gridview_tab;
    private ViewPager viewpager;

    private List<BaseFragment> fragmentList = null;
    private FragmentManager fragmentManager;
    private FragmentAdapter mFragmentAdapter;

    private CollectionNewsFragment newsFragment ;
    private CollectionDynamicFragment dynamicFragment ;
    private TabAdapter tabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_collection);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        gridview_tab = (GridView) findViewById(R.id.gridview_tab);
        tabArray = getResources().getStringArray(R.array.collection_tabs);
        // One grid column per tab title keeps the tabs in a single row.
        gridview_tab.setNumColumns(tabArray.length);

        tabAdapter = new TabAdapter(this, tabArray, curTab);
        tabAdapter.setOnTabListListener(onTabListListener);

        gridview_tab.setAdapter(tabAdapter);
        fragmentList = new ArrayList<>();
        newsFragment = new CollectionNewsFragment() ;
        dynamicFragment = new CollectionDynamicFragment() ;
        fragmentList.add(newsFragment);
        fragmentList.add(dynamicFragment);

        fragmentManager = getSupportFragmentManager();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
        viewpager.setAdapter(mFragmentAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
        viewpager.setCurrentItem(curTab);
        // The limit equals the page count of 2, so neither fragment's view is destroyed when
        // swiping between them.
        viewpager.setOffscreenPageLimit(fragmentList.size());
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The guard skips repeat work when setCurrentItem, called from a tab click, re-enters
            // here with a position that is already stored.
            if(curTab != position){
                curTab = position ;
                tabAdapter.setData(tabArray,curTab);
                switchFragment(curTab) ;
                // Type 10 asks the current fragment to load its list if it has none yet; the
                // result string is null on this path and "" on the tab path.
                sendMsg(null, 10);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private TabAdapter.OnTabListListener onTabListListener = new TabAdapter.OnTabListListener() {
        @Override
        public void onItemClick(String text, int position) {
            if(curTab != position){
                curTab = position ;
                tabAdapter.setData(tabArray,curTab);
                // curTab is set before setCurrentItem, so the resulting onPageSelected call sees
                // no change and does nothing.
                viewpager.setCurrentItem(curTab);
                switchFragment(curTab) ;
                sendMsg("", 10);

            }
        }
    } ;

    /**
     * Shows the fragment at curTab and keeps all the others shown too within one transaction, so
     * the pager's neighbouring pages stay visible while swiping.
     */
    private void switchFragment(int curTab)
    {
        //开启Fragment事务
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        for(int i=0 ;i< fragmentList.size() ;i++){
            Fragment fragment = fragmentList.get(i) ;
            if(i==curTab){
                transaction.show(fragment);
            }else{
                transaction.show(fragment);
            }
        }
        transaction.commit();
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            CollectionActivity.this.doFinish();
        }
    };

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        // Both favorites endpoints forward the raw reply as type 1. It goes to the fragment that
        // owns the endpoint, whichever tab is selected when the reply arrives.
        if("http://xg.service.example/service/EHeartService.asmx/getfavoritelistxg".equals(url))
        {
            sendMsgTo(newsFragment, result, 1);
        }else if("http://www.portal.example/interface/interface_public.asmx/getfriendcirclechoucanglist".equals(url))
        {
            sendMsgTo(dynamicFragment, result, 1);
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        if("http://xg.service.example/service/EHeartService.asmx/getfavoritelistxg".equals(url))
        {
            // Failures go as type 9 to the fragment of the currently selected tab, while results
            // go to the fragment that owns the endpoint.
            sendMsg("", 9);
        }else if("http://www.portal.example/interface/interface_public.asmx/getfriendcirclechoucanglist".equals(url))
        {
            sendMsg("", 9);
        }
    }

    @Override
    public void onChanged(Message message) {

    }

    /**
     * Routes to the fragment at curTab, so curTab must stay within fragmentList, that is 0 or 1.
     */
    private void sendMsg(String result, int MsgType) {
        sendMsgTo(fragmentList.get(curTab), result, MsgType);
    }

    /**
     * Builds a Message whose what field is the type and whose data holds the result under
     * "news_result", then hands it straight to onStateChanged rather than posting it through a
     * Handler.
     */
    private void sendMsgTo(BaseFragment fragment, String result, int MsgType) {
        Message mMessage = new Message();
        mMessage.what = MsgType;
        Bundle data = new Bundle();
        data.putString("news_result", result);
        mMessage.setData(data);
        fragment.onStateChanged(mMessage);
    }
}
