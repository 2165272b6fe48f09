/*
 * Hosts two tabs, experts and ordinary questions, in a ViewPager. A GridView tab strip mirrors the
 * pager. Both tab taps and swipes update curTab and the tab highlight, then send message 2 to the
 * visible fragment so it can load if empty. The fragments' network requests report back to this
 * activity. It routes each reply by URL, parses it, and passes it to the owning fragment's
 * onStateChanged as message 1 for a result or 9 for a failure.
 */
package com.cyvadex.elinkheart.activity.home.ask;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.AskExpertListRetInfo;
import com.cyvadex.common.ui.webapi.vo.AskOrdinaryListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.FragmentAdapter;
import com.cyvadex.elinkheart.adapter.home.TabAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AskListActivity extends BaseFregmentActivity implements BaseFragment.CallBacks{
	private String[] tabArray;
	private GridView gridview_tab;
	private ViewPager viewpager;
	private FragmentAdapter mFragmentAdapter;
	private FragmentManager fragmentManager;
	private AskExpertFragment expertFragment;
	private AskOrdinaryFragment ordinaryFragment;
	private TabAdapter tabAdapter;
	/**
	 * The index of the selected tab. It is shared by the tab strip, the pager and sendMsg, and is
	 * the check that stops a change being handled twice.
	 */
	private int curTab = 0;
	private List<BaseFragment> fragmentList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see);
		initView();
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			// A tab tap calls setCurrentItem, which leads here. By then curTab already matches, so
			// the highlight update and message 2 are not repeated.
			if (curTab != position){
				curTab = position;
				tabAdapter.setData(tabArray, curTab);
				switchFragment(curTab);
				// Message 2 goes to the fragment at curTab, whichever tab that is.
				sendMsg(null , 2);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private TabAdapter.OnTabListListener onTabListListener = new TabAdapter.OnTabListListener() {
		@Override
		public void onItemClick(String tagName, int tabIndex) {
			if (curTab != tabIndex){
				curTab = tabIndex;
				tabAdapter.setData(tabArray, curTab);
				viewpager.setCurrentItem(curTab);
				switchFragment(curTab);
				sendMsg(null , 2);
			}
		}
	};

	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextClicked() {

		}

		@Override
		public void onRightImgClicked() {

		}

		@Override
		public void onLeftImgClicked() {
			AskListActivity.this.doFinish();
		}
	};
	
	private void initView() {
		//标题栏
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.ask_me_title);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

		gridview_tab = (GridView) findViewById(R.id.gridview_tab);

		// The grid has one column per tab string, so all tabs fit in a single row.
		tabArray = getResources().getStringArray(R.array.ask_tabs);
		gridview_tab.setNumColumns(tabArray.length);

		tabAdapter = new TabAdapter(this, tabArray, curTab);
		tabAdapter.setOnTabListListener(onTabListListener);
		gridview_tab.setAdapter(tabAdapter);

		fragmentList = new ArrayList<BaseFragment>();

		expertFragment = new AskExpertFragment();
		ordinaryFragment = new AskOrdinaryFragment();

		fragmentList.add(expertFragment);
		fragmentList.add(ordinaryFragment);

		fragmentManager = getSupportFragmentManager();
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
		viewpager.setAdapter(mFragmentAdapter);

		viewpager.setOnPageChangeListener(onPageChangeListener);

		viewpager.setCurrentItem(curTab);
		// The limit equals the fragment count, which keeps both fragments alive while the other
		// tab is shown. Replies routed to expertFragment and ordinaryFragment therefore reach live
		// instances.
		viewpager.setOffscreenPageLimit(fragmentList.size());
	}
	
    private void switchFragment(int position) {
    	curTab = position;
    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    	for (int i = 0; i < fragmentList.size(); i++) {
    		Fragment fragment = fragmentList.get(i);
    		if (i == position) {
    			fragmentTransaction.show(fragment);
    		} else {
    			fragmentTransaction.show(fragment);
    		}
    	}
    	fragmentTransaction.commit();
	}

	@Override
	public void onAsyncTaskResult(String commandId, String result) {
        super.onAsyncTaskResult(commandId, result);
		// Replies are told apart only by request URL. getasktopiclist goes to the ordinary
		// fragment, and getexpertslist goes to the expert fragment. JSON that cannot be parsed is
		// forwarded as a null payload.
		if ("http://www.portal.example/interface/interface_public.asmx/getasktopiclist".equals(commandId)){
			AskOrdinaryListRetInfo askOrdinaryRetInfo = JsonUtil.readObjectFromJson(result, AskOrdinaryListRetInfo.class);
			sendMsg(askOrdinaryRetInfo, 1);
		} else if ("http://www.portal.example/interface/interface_public.asmx/getexpertslist".equals(commandId)){
			AskExpertListRetInfo askExpertRetInfo = JsonUtil.readObjectFromJson(result, AskExpertListRetInfo.class);
			sendExpertMsg(askExpertRetInfo, 1);
		}
	}

	@Override
	public void onAsyncTaskFail(String commandId, String result) {
        super.onAsyncTaskFail(commandId, result);
		// A failure is forwarded as message 9 so the fragment can close the refresh indicator and
		// undo its page increment.
		if ("http://www.portal.example/interface/interface_public.asmx/getasktopiclist".equals(commandId)){
			sendMsg(null, 9);
		} else if ("http://www.portal.example/interface/interface_public.asmx/getexpertslist".equals(commandId)){
			sendExpertMsg(null , 9);
		}
	}

	/**
	 * The second argument becomes msg.what. The payload goes under the key list, which is the key
	 * the fragments read.
	 */
	private void sendMsg(AskOrdinaryListRetInfo askOrdinaryRetInfo, int count){
		Message msg = new Message();
		msg.what = count;
		Bundle data = new Bundle();
		data.putSerializable("list", askOrdinaryRetInfo);
		msg.setData(data);
		// Only message 2 goes to the current tab's fragment. Messages 1 and 9 from this method
		// always go to the ordinary fragment.
		BaseFragment target = (count == 2) ? fragmentList.get(curTab) : ordinaryFragment;
		target.onStateChanged(msg);
	}

	private void sendExpertMsg(AskExpertListRetInfo askExpertListRetInfo, int count){
		Message msg = new Message();
		msg.what = count;
		Bundle data = new Bundle();
		data.putSerializable("list", askExpertListRetInfo);
		msg.setData(data);
		// Expert replies are delivered synchronously by a direct call, not through a Handler.
		expertFragment.onStateChanged(msg);
	}

	@Override
	protected void initMessageHandler() {
		
	}

	@Override
	public void onChanged(Message msg) {

	}
}
