/*
 * Hosts three pages (suggestion, government and reading fragments) in a ViewPager with a one-row
 * tab grid above it. curTab, the tab adapter's highlight and the pager stay in step whichever one
 * the user moves. Each change of tab sends message code 10 to the fragment that is now current.
 * Network callbacks for the two news-list URLs become messages with code 1 (response text) or 9
 * (failure), which sendMsg hands to the next entry in requesters. The top bar's left icon closes
 * the screen and its right icon opens search.
 */
package com.cyvadex.elinkheart.activity.home.say;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.GridView;

import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.SearchActivity;
import com.cyvadex.elinkheart.adapter.FragmentAdapter;
import com.cyvadex.elinkheart.adapter.home.TabAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

public class YouSayActivity extends BaseFregmentActivity implements BaseFragment.CallBacks {
    private GridView gridview_tab;
    private TabAdapter tabAdapter;
    private String[] tabArray;
    private FragmentManager fragmentManager;
    private FragmentAdapter mFragmentAdapter;
    private ViewPager viewpager;
    /**
     * Index of the selected page, shared by the pager listener, the tab listener and sendMsg; it
     * starts on the first tab.
     */
    private int curTab = 0;
    private List<BaseFragment> fragmentList = null;
    private SuggestionFragment suggestionFragment;
    private GovernmentFragment governmentFragment;
    private ReadingFragment readingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.you_say_title);

        final TypedValue typedValue1 = new TypedValue();
        // Resolves the theme's SearchImg attribute to a drawable resource id, so the right icon
        // follows the active theme.
        getTheme().resolveAttribute(R.attr.SearchImg, typedValue1, true);
        topBar.changeRightImgDrawable(typedValue1.resourceId);

        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        gridview_tab = (GridView) findViewById(R.id.gridview_tab);
        tabArray = getResources().getStringArray(R.array.say_tabs);
        // One column per tab string puts every tab on a single row.
        gridview_tab.setNumColumns(tabArray.length);
        tabAdapter = new TabAdapter(this, tabArray, curTab);
        tabAdapter.setOnTabListListener(onTabListListener);
        gridview_tab.setAdapter(tabAdapter);

        fragmentList = new ArrayList<>();

        suggestionFragment = new SuggestionFragment();
        governmentFragment = new GovernmentFragment();
        readingFragment = new ReadingFragment();

        // Insertion order sets page order, so the nth fragment added here must match the nth
        // string in say_tabs.
        fragmentList.add(suggestionFragment);
        fragmentList.add(governmentFragment);
        fragmentList.add(readingFragment);

        //获取fragment的管理者
        fragmentManager = getSupportFragmentManager();
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
        viewpager.setAdapter(mFragmentAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
        viewpager.setCurrentItem(curTab);

        // A limit equal to the page count keeps all three fragments alive while off screen, so
        // each keeps its loaded content as the user swipes.
        viewpager.setOffscreenPageLimit(fragmentList.size());
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The guard ignores reselection of the current page. It also absorbs the callback that
            // setCurrentItem raises from the tab listener, because curTab is already updated
            // there.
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
        public void onItemClick(String item, int position) {
            if (curTab != position) {
                // curTab is set before setCurrentItem, so the page listener sees no change and
                // message 10 goes out once per switch rather than twice.
                curTab = position;
                tabAdapter.setData(tabArray, curTab);

                viewpager.setCurrentItem(curTab);
                switchFragment(curTab);

                sendMsg(null, 10);
            }
        }
    };

    /**
     * Builds one transaction over every fragment in fragmentList and commits it.
     */
    private void switchFragment(int poi) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == poi) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.show(fragment);
            }
        }
        fragmentTransaction.commit();
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {
            doStartActivity(YouSayActivity.this, SearchActivity.class);
        }
    };

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);

        // Both news-list URLs forward the raw response text under code 1; any other URL is left to
        // the base class.
        if ("http://www.portal.example/interface/interface_public.asmx/GetNewsList".equals(url)) {
            sendMsg(result, 1);
        } else if ("http://www.portal.example/interface/interface_public.asmx/GetNewsListUser".equals(url)) {
            sendMsg(result, 1);
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String errorMessage) {
        super.onAsyncTaskFail(url, errorMessage);
        // Failures of the same two requests become code 9 with a null payload.
        if ("http://www.portal.example/interface/interface_public.asmx/GetNewsList".equals(url)) {
            sendMsg(null, 9);
        } else if ("http://www.portal.example/interface/interface_public.asmx/GetNewsListUser".equals(url)) {
            sendMsg(null, 9);
        }
    }

    /**
     * Wraps result under the key news_result, with what set to statu. Code 10 goes to the fragment
     * at curTab. Any other code goes to the entry that poll() takes from the inherited requesters,
     * so each network reply reaches one waiting requester.
     */
    private void sendMsg(String result, int statu) {
        Message msg = new Message();
        msg.what = statu;
        Bundle data = new Bundle();
        data.putString("news_result", result);
        msg.setData(data);

        (statu == 10 ? fragmentList.get(curTab) : requesters.poll()).onStateChanged(msg);
    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onChanged(Message msg) {

    }
}
