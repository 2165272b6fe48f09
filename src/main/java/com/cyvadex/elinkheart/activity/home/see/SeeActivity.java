/*
 * Hosts three pages in a ViewPager (ranking, investigation and vote fragments) with a GridView tab
 * strip kept in step with the pager through curTab. Changing tab by tap or swipe redraws the
 * strip, shows the fragments and sends what 2 to the newly current fragment so it reloads. Network
 * replies come back through onAsyncTaskResult and onAsyncTaskFail. These pick the target fragment
 * by exact URL, parse the JSON into that fragment's reply type and deliver it as a Message with
 * the object under "list": what 1 on success, or what 9 with null on failure.
 */
package com.cyvadex.elinkheart.activity.home.see;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.QuestionListRetInfo;
import com.cyvadex.common.ui.webapi.vo.RankListRetInfo;
import com.cyvadex.common.ui.webapi.vo.VoteListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.FragmentAdapter;
import com.cyvadex.elinkheart.adapter.home.TabAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名、调查、投票页签界面
 *
 */
public class SeeActivity extends BaseFregmentActivity implements BaseFragment.CallBacks {

    private GridView gridview_tab;

    private String[] tabArray;
    private TabAdapter tabAdapter;

    private ViewPager viewpager;

    private RankFragment rankFragment;
    private InvestigationFragment investigationFragment;
    private VoteFragment voteFragment;

    private FragmentManager fragmentManager = null;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Index of the selected tab and pager page. It indexes fragmentList directly, so tab i, page i
     * and fragmentList entry i must all be the same screen. It starts at 0, the ranking page.
     */
    private int curTab = 0;

    private List<BaseFragment> fragmentList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.see_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        gridview_tab = (GridView) findViewById(R.id.gridview_tab);
        tabArray = getResources().getStringArray(R.array.see_tabs);
        // One column per title keeps every tab in a single row.
        gridview_tab.setNumColumns(tabArray.length);
        tabAdapter = new TabAdapter(this, tabArray,curTab);
        tabAdapter.setOnTabListListener(onTabListListener);
        gridview_tab.setAdapter(tabAdapter);

        fragmentList = new ArrayList<BaseFragment>();

        // The list order (rank, investigation, vote) sets the page order and must match the order
        // of the see_tabs titles.
        investigationFragment = new InvestigationFragment();
        voteFragment = new VoteFragment();
        rankFragment = new RankFragment();
        fragmentList.add(rankFragment);
        fragmentList.add(investigationFragment);
        fragmentList.add(voteFragment);

        fragmentManager = getSupportFragmentManager();

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
        viewpager.setAdapter(mFragmentAdapter);
        // The listener is attached before setCurrentItem(curTab). Because curTab is already 0, its
        // guard turns any selection of page 0 here into a no-op.
        viewpager.setOnPageChangeListener(onPageChangeListener);
        viewpager.setCurrentItem(curTab);
        // An offscreen limit equal to the page count keeps all three fragments retained, so
        // replies delivered through the fragment fields reach fragments that still have their
        // views.
        viewpager.setOffscreenPageLimit(fragmentList.size());
    }

    /**
     * Shows the fragment at index id and keeps all others shown too in a single transaction, so
     * the pager's neighbouring pages stay visible while swiping.
     */
    private void switchFragment(int id) {
        // Called with the new curTab from both the tab and page listeners, and committed at once.
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == id) {
                mFragmentTransaction.show(fragment);
            } else {
                mFragmentTransaction.show(fragment);
            }
        }
        mFragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void initMessageHandler() {

    }

    private TabAdapter.OnTabListListener onTabListListener = new TabAdapter.OnTabListListener() {
        @Override
        public void onItemClick(String txt, int pos) {
            // The guard skips taps on the tab that is already current. curTab is updated before
            // setCurrentItem, so the onPageSelected that follows sees no change and does not send
            // a second what 2.
            if (curTab != pos) {
                curTab = pos;
                tabAdapter.setData(tabArray, curTab);
                viewpager.setCurrentItem(curTab);
                switchFragment(curTab);
                sendMsg(2);
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Swipe path with the same guard: the tab strip is redrawn to follow the pager, and
            // the newly current fragment is told to reload with what 2.
            if (curTab != i){
                curTab = i;
                tabAdapter.setData(tabArray, curTab);
                switchFragment(i);
                sendMsg(2);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * 接口请求返回
     *
     * @param url
     * @param result
     */
    @Override
    public void onAsyncTaskResult(String url, String result) {
        // Base handling runs first. A reply is routed only when its URL equals one of the request
        // strings exactly, case included. Any other URL gets the base handling alone.
        super.onAsyncTaskResult(url, result);
        if ("http://www.portal.example/interface/interface_public.asmx/GetQuestionnaireList".equals(url)) {
            sendMsg(JsonUtil.readObjectFromJson(result, QuestionListRetInfo.class), 1);
        } else if ("http://www.portal.example/interface/interface_public.asmx/getvotelist".equals(url)) {
            sendVoteMsg(JsonUtil.readObjectFromJson(result, VoteListRetInfo.class), 1);
        }else if ("http://www.portal.example/interface/interface_public.asmx/getranking".equals(url)){
            sendRankMsg(JsonUtil.readObjectFromJson(result, RankListRetInfo.class), 1);
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        // A failure delivers a null reply with what 9 to the same fragment the success path would
        // use. RankFragment has no branch for 9, so its screen stays as it was.
        super.onAsyncTaskFail(url, result);
        if ("http://www.portal.example/interface/interface_public.asmx/GetQuestionnaireList".equals(url)) {
            sendMsg(null, 9);
        } else if ("http://www.portal.example/interface/interface_public.asmx/getvotelist".equals(url)) {
            sendVoteMsg(null, 9);
        } else if ("http://www.portal.example/interface/interface_public.asmx/getranking".equals(url)) {
            sendRankMsg(null, 9);
        }
    }

    /**
     * Sends a bare state code with no bundle to whichever fragment is current, looked up by curTab
     * in fragmentList.
     */
    private void sendMsg(int state) {
        Message msg = new Message();
        msg.what = state;
        fragmentList.get(curTab).onStateChanged(msg);
    }

    /**
     * Always targets investigationFragment, whatever tab is current. The reply goes into the
     * bundle under "list", the key RankFragment reads for its own reply.
     */
    private void sendMsg(QuestionListRetInfo retInfo, int state) {
        Message msg = new Message();
        msg.what = state;
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", retInfo);
        msg.setData(bundle);

        investigationFragment.onStateChanged(msg);
    }

    /**
     * Same packing, delivered to voteFragment.
     */
    private void sendVoteMsg(VoteListRetInfo retInfo, int state) {
        Message msg = new Message();
        msg.what = state;
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", retInfo);
        msg.setData(bundle);

        voteFragment.onStateChanged(msg);
    }

    /**
     * Same packing for the ranking reply, delivered to rankFragment even when another tab is
     * current.
     */
    private void sendRankMsg(RankListRetInfo retInfo, int state) {
        Message msg = new Message();
        msg.what = state;
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", retInfo);
        msg.setData(bundle);

        rankFragment.onStateChanged(msg);
    }

    /**
     * The fragment-to-activity callback from BaseFragment.CallBacks; no message is acted on here.
     */
    @Override
    public void onChanged(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 103 is passed on, as what 11 to the current fragment.
        // RankFragment ignores that code.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            sendMsg(11);
        }
    }

    /**
     * Top bar: the left image closes the activity through doFinish, and the right image and text
     * do nothing.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }
    };
}
