/*
 * Hosts the join section as three pager pages: agreement, wechtFragment and submission. A GridView
 * tab row is kept in step with the ViewPager through curTab. A tab tap or a page swipe updates
 * curTab, refreshes the tab adapter, runs switchFragment and sends message what 2 to the page now
 * at curTab. Network replies are forwarded as Messages: the intro list goes to wechtFragment as
 * what 1, or as what 9 when the request fails. Upload and submission results go to
 * submissionFragment as what 10 with the returned msg, or what 20 after a successful submission.
 * Pictures picked for request code 100 also go to submissionFragment.
 */
package com.cyvadex.elinkheart.activity.home.join;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.JoinWechatListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.FragmentAdapter;
import com.cyvadex.elinkheart.adapter.home.TabAdapter;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 参加我们协议
 */
public class JoinMeAgreementActivity extends BaseActivity implements BaseFragment.CallBacks{
	private GridView gridview_tab;
	private ViewPager viewpager;
	private TabAdapter tabAdapter;
	/**
	 * Index of the selected page, shared by the tabs, the pager, sendMsg and onActivityResult; it
	 * starts at 0, the agreement page.
	 */
	private int curTab = 0;
	private String[] tabArray;
	private FragmentManager fragmentManager;
	/**
	 * The list order fixes the page indices: 0 agreement, 1 wechtFragment, 2 submissionFragment.
	 * onActivityResult relies on this when it checks curTab == 2.
	 */
	private List<BaseFragment> fragmentList = null;
	private JoinAgreementFragment agreementFragment;
	private JoinWechtFragment wechtFragment;
	private JoinSubmissionFragment submissionFragment;
	private FragmentAdapter mFragmentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see);
		initView();
	}

	private void initView(){
		//title
		topBar = new TopBarViewHolder(JoinMeAgreementActivity.this);
		topBar.setTitleContent(R.string.join_me_title);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

		gridview_tab = (GridView)findViewById(R.id.gridview_tab);
		tabArray = getResources().getStringArray(R.array.join_tabs);
		// One grid column per tab string keeps the tabs in a single row. A tab position is used as
		// the pager index, so the entries in R.array.join_tabs must line up with the three pages.
		gridview_tab.setNumColumns(tabArray.length);
		tabAdapter = new TabAdapter(this, tabArray, curTab);
		tabAdapter.setOnTabListListener(onTabListListener);
		gridview_tab.setAdapter(tabAdapter);

		fragmentList = new ArrayList<BaseFragment>();
		agreementFragment = new JoinAgreementFragment();
		wechtFragment = new JoinWechtFragment();
		submissionFragment = new JoinSubmissionFragment();
		fragmentList.add(agreementFragment);
		fragmentList.add(wechtFragment);
		fragmentList.add(submissionFragment);
		fragmentManager = getSupportFragmentManager();

		viewpager = (ViewPager)findViewById(R.id.viewpager);
		//ViewPager显示第一个Fragment
		mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
		viewpager.setAdapter(mFragmentAdapter);
		viewpager.setOnPageChangeListener(onPageChangeListener);
		viewpager.setCurrentItem(curTab);
		// The offscreen limit equals the page count, so all three fragments stay created and can
		// receive messages while not shown.
		viewpager.setOffscreenPageLimit(fragmentList.size());
	}

	/**
	 * 控制Fragment的切换
	 * @param curTab
	 */
	private void switchFragment(int curTab){
		// Every fragment stays shown, so the pager's neighbouring pages stay visible while swiping.
		this.curTab = curTab;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for(int i = 0; i < fragmentList.size(); i ++){
			Fragment fragment = fragmentList.get(i);
			if(i == curTab)
				transaction.show(fragment);
			else
				transaction.show(fragment);
		}
		transaction.commit();
	}


	/**
	 * 发送消息给Fragment
	 * @param wechatRetInfo
	 */
	private void sendMsg(JoinWechatListRetInfo wechatRetInfo, int i){
		Message msg = new Message();
		msg.what = i;
		Bundle bundle = new Bundle();
		// The list travels as a Serializable under "list"; for a tab change or a failure it is
		// null.
		bundle.putSerializable("list", wechatRetInfo);
		msg.setData(bundle);
		// A tab change goes to the fragment at curTab; the list's load or failure goes to the
		// WeChat fragment that asked for it.
		(i == 2 ? fragmentList.get(curTab) : wechtFragment).onStateChanged(msg);
	}

	@Override
	public void onAsyncTaskResult(String url, String result) {
		super.onAsyncTaskResult(url, result);
		if("http://www.service.example/interface/interface_public.asmx/getweixinintro".equals(url)){
			//获取微信公共号
			JoinWechatListRetInfo wechatRetInfo = JsonUtil.readObjectFromJson(result, JoinWechatListRetInfo.class);
			// The message is sent even when parsing returns null, so wechtFragment can receive
			// what 1 with a null list.
			sendMsg(wechatRetInfo, 1);
		}else if("http://www.portal.example/interface/acceptimg.ashx".equals(url)){
			//上传图片
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
			if(retInfo != null && retInfo.isSucc()){
				// On a successful upload, the server's msg is passed on as the PIC string under
				// what 10.
				sendSubmissionMsg(retInfo.getMsg(), 10);
			}else if(retInfo != null){
				CommonUtils.showToast(JoinMeAgreementActivity.this,retInfo.getMsg(), Toast.LENGTH_LONG);
			}
		}else if("http://www.service.example/interface/interface_public.asmx/addzaixiantougao".equals(url)){
			//发送投稿
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
			if(retInfo != null && retInfo.isSucc()){
				// what 20 goes out with an empty PIC before the success toast.
				sendSubmissionMsg("", 20);
				CommonUtils.showToast(JoinMeAgreementActivity.this,retInfo.getMsg(), Toast.LENGTH_LONG);
			}else if(retInfo != null){
				CommonUtils.showToast(JoinMeAgreementActivity.this,retInfo.getMsg(), Toast.LENGTH_LONG);
			}
		}

	}

	@Override
	public void onAsyncTaskFail(String url, String result) {
		super.onAsyncTaskFail(url, result);
		// Only the intro-list request reports failure to a fragment, as what 9 with a null list;
		// failed uploads and submissions send no message from here.
		if("http://www.service.example/interface/interface_public.asmx/getweixinintro".equals(url)){
			sendMsg(null, 9);
		}
	}

	/**
	 * 发送消息给Fragment
	 * @param pic, i
	 */
	private void sendSubmissionMsg(String pic, int i){
		Message msg = new Message();
		msg.what = i;
		Bundle bundle = new Bundle();
		bundle.putString("PIC", pic);
		msg.setData(bundle);
		// Always goes to submissionFragment, whichever tab is showing.
		submissionFragment.onStateChanged(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 100){
			//多图选择
			if(curTab == 2 && submissionFragment != null){
				ArrayList<String> selected = data.getStringArrayListExtra("selected");
				submissionFragment.setPictureList(selected);
			}
		}
	}

	/**
	 * 监听tabList切换
	 */
	private TabAdapter.OnTabListListener onTabListListener = new TabAdapter.OnTabListListener(){
		@Override
		public void onItemClick(String value, int position) {
			// Re-tapping the current tab does nothing. setCurrentItem below also fires
			// onPageSelected, but that listener sees curTab already equal to the position and
			// skips its work, so the update runs once.
			if(curTab != position){
				curTab = position;
				tabAdapter.setData(tabArray, curTab);
				viewpager.setCurrentItem(curTab);
				switchFragment(curTab);
				// Tells the newly current page that the tab changed.
				sendMsg(null, 2);
			}

		}
	};


	/**
	 * 监听ViewPager切换
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Swipes arrive here; the same equality guard stops a tab tap's setCurrentItem from
			// repeating the update.
			if(curTab != position){
				curTab = position;
				tabAdapter.setData(tabArray, curTab);
				switchFragment(curTab);
				sendMsg(null, 2);
			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * 返回事件
	 */
	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener(){
		@Override
		public void onLeftImgClicked() {
			// Unlike AddJoinActivity, leaving this screen needs no confirmation.
			doFinish();
		}
		@Override
		public void onRightImgClicked() {}
		@Override
		public void onRightTextClicked() {}
	};

	@Override
	protected void initMessageHandler() {

	}

	/**
	 * Callbacks from fragments through BaseFragment.CallBacks are ignored here.
	 */
	@Override
	public void onChanged(Message msg) {

	}
}
