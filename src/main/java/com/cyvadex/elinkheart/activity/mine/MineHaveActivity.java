/*
 * Hosts the user's activity lists in a ViewPager and passes network replies on to them. When the
 * user's isuser is 0, initView builds a single MineHaveSendFragment and hides the tab grid;
 * otherwise it builds two MineHaveJoinFragment pages driven by a tab grid. The fragments start
 * their own requests, and this activity receives the replies in onAsyncTaskResult and
 * onAsyncTaskFail and forwards them through sendMsg. A tab change from either the grid or a swipe
 * updates curTab and notifies the newly shown fragment with state 10.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.MineHaveActivityRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.FragmentAdapter;
import com.cyvadex.elinkheart.adapter.home.TabAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 * 描述：我的活动
 ***************************************************************************/
public class MineHaveActivity extends BaseFregmentActivity implements
        BaseFragment.CallBacks {
    private ViewPager viewpager;
    private GridView gridview_tab;
    private String[] tabArray;

    /**
     * companyFragment is used only when isuser is 0. joinFragment and sendFragment are the same
     * class and differ only in their place in fragmentList and in the curTab each reads from its
     * "REQUEST" argument.
     */
    private MineHaveSendFragment companyFragment;
    private MineHaveJoinFragment joinFragment;
    private MineHaveJoinFragment sendFragment;
    /**
     * Index of the selected page, shared by the pager and tab-grid listeners; both compare against
     * it before acting and update it first.
     */
    private int curTab = 0;
    private FragmentManager fragmentManager;
    private List<BaseFragment> fragmentList = null;
    private FragmentAdapter mFragmentAdapter;
    private TabAdapter tabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_activity);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        gridview_tab = findViewById(R.id.gridview_tab);
        fragmentList = new ArrayList<BaseFragment>();

        UserVo userVo = eaApp.getCurUser();
        if (userVo.getIsuser() == 0) {
            gridview_tab.setVisibility(View.GONE);
            companyFragment = new MineHaveSendFragment();
            fragmentList.add(companyFragment);
        } else {
            gridview_tab.setVisibility(View.VISIBLE);
            tabArray = getResources().getStringArray(
                    R.array.mine_activity_tabs);
            // One column per tab string keeps all tabs in a single row.
            gridview_tab.setNumColumns(tabArray.length);
            tabAdapter = new TabAdapter(this, tabArray, curTab);
            tabAdapter.setOnTabListListener(onTabListListener);
            gridview_tab.setAdapter(tabAdapter);
            joinFragment = new MineHaveJoinFragment();
            sendFragment = new MineHaveJoinFragment();
            fragmentList.add(joinFragment);
            fragmentList.add(sendFragment);
            // MineHaveJoinFragment reads its curTab from the "REQUEST" argument in onCreateView,
            // so the key passed here must match that read.
            putTabIndexes(fragmentList, "REQUEST");
        }

        fragmentManager = getSupportFragmentManager();

        viewpager = findViewById(R.id.viewpager);
        mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
        viewpager.setAdapter(mFragmentAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
        viewpager.setCurrentItem(curTab);
        // The limit equals the page count, so no page is torn down while swiping and each fragment
        // keeps its loaded list and page index.
        viewpager.setOffscreenPageLimit(fragmentList.size());
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This check also prevents a double notification. A grid tap sets curTab before
            // calling setCurrentItem, so the onPageSelected that follows sees the same position
            // and does nothing; for example, with curTab 0, tapping tab 1 sets curTab to 1, and
            // onPageSelected(1) is then skipped.
            if (curTab != position) {
                curTab = position;
                tabAdapter.setData(tabArray, curTab);
                switchFragment(curTab);
                sendMsg(null, 10);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private TabAdapter.OnTabListListener onTabListListener = new TabAdapter.OnTabListListener() {

        @Override
        public void onItemClick(String tabName, int position) {
            // Tapping the tab that is already selected sends nothing and reloads nothing.
            if (position != curTab) {
                curTab = position;
                tabAdapter.setData(tabArray, curTab);
                viewpager.setCurrentItem(curTab);
                switchFragment(curTab);
                sendMsg(null, 10);
            }
        }
    };

    /**
     * 根据用户选择显示相应的Fragment
     */
    private void switchFragment(int tabNum) {
        // Shows the fragment at tabNum and keeps the others shown too, all within a single
        // transaction, so the pager's neighbouring pages stay visible while swiping.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i != tabNum) {
                transaction.show(fragment);
            } else {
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
            doFinish();
        }
    };

    @Override
    public void onChanged(Message msg) {

    }

    @Override
    public void onAsyncTaskResult(String requestUrl, String resultJson) {
        super.onAsyncTaskResult(requestUrl, resultJson);
        // Only responses to the activity-list request of the fragments (join and send) are handled.
        // They are parsed and forwarded as state 1.
        if ("http://api.example/service/EHeartService.asmx/useractivity".equals(requestUrl)) {
            // The reply is parsed into MineHaveActivityRetInfo and delivered as state 1; the
            // fragment's state-1 handling checks retInfo for null before using it.
            MineHaveActivityRetInfo retInfo = JsonUtil.readObjectFromJson(
                    resultJson, MineHaveActivityRetInfo.class);
            sendMsg(retInfo, 1);
        }
    }

    @Override
    public void onAsyncTaskFail(String requestUrl, String failInfo) {
        super.onAsyncTaskFail(requestUrl, failInfo);
        // Only failures from that same endpoint are forwarded, as state 9 with no payload.
        if ("http://api.example/service/EHeartService.asmx/useractivity".equals(requestUrl)) {
            sendMsg(null, 9);
        }
    }

    /**
     * Builds the message the fragments read. what is the state (1 result, 9 failure, 10 tab
     * switch), "list" holds retInfo (null for 9 and 10), and "REQUEST" holds curTab. A tab switch
     * goes to the fragment at curTab, a result or failure to the fragment that asked.
     */
    private void sendMsg(MineHaveActivityRetInfo retInfo, int state) {
        // Each state 1 or 9 takes exactly one entry through requesters.poll(), while each
        // MineHaveJoinFragment request calls addRequester once. Replies therefore reach fragments
        // in the order requesters hands them back, and a state-10 message takes nothing from it.
        Message msg = new Message();
        msg.what = state;

        Bundle bd = new Bundle();
        bd.putSerializable("list", retInfo);
        bd.putInt("REQUEST", curTab);
        msg.setData(bd);
        (state == 10 ? fragmentList.get(curTab) : requesters.poll()).onStateChanged(msg);
    }

    @Override
    protected void initMessageHandler() {

    }
}
