/*
 * Shows the current user's own suggestions as a pull-to-refresh list loaded ten at a time. Pulling
 * down reloads page 1 and pulling up asks for the next page. Either way getSuggestionList sends
 * pageIndex and the username in an async request, and onAsyncTaskResult either replaces or extends
 * suggestionItemInfoList. The refresh listener and the result handlers share pageIndex and
 * stateRefresh: the listener sets them before each request, and the handlers read them and may
 * step pageIndex back. Tapping an item opens one of two detail screens, chosen by the item's
 * areadepartid.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.MineSuggestionItemInfo;
import com.cyvadex.common.ui.webapi.vo.MineSuggestionRetInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangSuggestionListRetInfo.SuggestionListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.say.SuggestionDetailActivity;
import com.cyvadex.elinkheart.adapter.mine.MineSuggestionListAdapter;
import com.cyvadex.elinkheart.adapter.mine.MineSuggestionListAdapter.OnMineSuggestionListListener;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MineSuggestionActivity extends BaseActivity {
	private ScrollView scrollLayout;
	private PullToRefreshScrollView pullToRefreshLayout;
	private MyListView my_listview;
	private List<MineSuggestionItemInfo> suggestionItemInfoList;
	private MineSuggestionListAdapter adapter;
	private UserVo curUser;

	/**
	 * One-based page number, sent as "currentsize". After a short page it is stepped back by one,
	 * so the next pull-up asks for that same page again.
	 */
	private int pageIndex = 1;
	/**
	 * Records which pull started the pending request, so the result handler knows whether to
	 * replace the list or append to it. It starts as PULL_FROM_START, so the first load in
	 * initView replaces the list.
	 */
	private Mode stateRefresh = Mode.PULL_FROM_START;

	private OnMineSuggestionListListener listener = new OnMineSuggestionListListener() {
		@Override
		public void onItemClick(MineSuggestionItemInfo mineSuggestionItemInfo,
				int position) {
			// An areadepartid of 0 builds a NewsItemInfo with a fixed table name and channel id
			// for one detail screen. Any other value starts the xigang detail screen for a result,
			// with request code 1 and the item under "itemInfo".
			if (mineSuggestionItemInfo.getAreadepartid() == 0) {
				NewsItemInfo itemInfo = new NewsItemInfo();
				itemInfo.setTablename("KS_U_tns");
				itemInfo.setTitle(mineSuggestionItemInfo.getTitle());
				itemInfo.setInfoid(mineSuggestionItemInfo.getInfoid());
				itemInfo.setClassid(mineSuggestionItemInfo.getClassid());
				itemInfo.setCopyfrom(mineSuggestionItemInfo.getCopyfrom());
				// 板块ID
				itemInfo.setChannelid(Integer
						.parseInt("9"));
				itemInfo.setPinglunuser(mineSuggestionItemInfo.getInputer());

				doStartActivity(MineSuggestionActivity.this,
						SuggestionDetailActivity.class,
						"newsInfo", itemInfo);
			} else {
				SuggestionListItemInfo item = new SuggestionListItemInfo();
				item.setTitle(mineSuggestionItemInfo.getTitle());
				item.setClassid(mineSuggestionItemInfo.getClassid());
				item.setInfoid(mineSuggestionItemInfo.getInfoid());

				doStartActivityForResult(
						MineSuggestionActivity.this,
						com.cyvadex.elinkheart.activity.xigang.suggestion.SuggestionDetailActivity.class,
						1, "itemInfo", item);
			}
		}
	};

	private OnRefreshListener onRefreshListener = new OnRefreshListener() {
		public void onRefresh(PullToRefreshBase rBase) {
			if (rBase.getCurrentMode() == Mode.PULL_FROM_START) {
				stateRefresh = Mode.PULL_FROM_START;
				pageIndex = 1;
			} else {
				stateRefresh = Mode.PULL_FROM_END;
				pageIndex++;
			}
			// Passes false so refresh requests show no progress dialog; only the first load from
			// initView shows one.
			getSuggestionList(false);
		}
	};

	private OnTopButtonClickedListener onTopButtonClickedListener = new OnTopButtonClickedListener() {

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		initView();
	}

	private void initView() {
		// curUser must be set before getSuggestionList runs, because it reads the username from
		// it.
		curUser = eaApp.getCurUser();

		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.mine_suggestion);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
		pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
		// BOTH allows pull-down to reload and pull-up to load more, and the refresh listener tells
		// the two apart by the current mode.
		pullToRefreshLayout.setMode(Mode.BOTH);
		scrollLayout = pullToRefreshLayout.getRefreshableView();

		my_listview = (MyListView) findViewById(R.id.my_listview);

		// The adapter is built on this same list, which the result handler changes in place before
		// passing it back through setData.
		suggestionItemInfoList = new ArrayList<MineSuggestionItemInfo>();
		adapter = new MineSuggestionListAdapter(this, suggestionItemInfoList);
		adapter.setOnMineSuggestionListListener(listener);
		my_listview.setAdapter(adapter);

		getSuggestionList(true);
		if (scrollLayout != null) {
			scrollLayout.scrollTo(0, 0);
			scrollLayout.smoothScrollTo(0, 0);
		}
	}

	/**
	 * 获取数据
	 */
	private void getSuggestionList(boolean isShowDialog) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("currentsize", pageIndex + ""));
		// The result handler compares page sizes and list remainders against 10 directly, so it
		// depends on this value staying 10.
		String pageSize = "10";
		params.add(new BasicNameValuePair("pagesize", pageSize));
		params.add(new BasicNameValuePair("username", curUser.getUsername()));
		new BaseAsyncTask(this, params, isShowDialog)
				.execute("http://suggestions.example/service/EHeartService.asmx/mystate_getlist");
	}

	@Override
	public void onAsyncTaskResult(String url, String result) {
		super.onAsyncTaskResult(url, result);

		if ("http://suggestions.example/service/EHeartService.asmx/mystate_getlist"
				.equals(url)) {
			MineSuggestionRetInfo retInfo = JsonUtil.readObjectFromJson(result,
					MineSuggestionRetInfo.class);
			// Reload path: on success with data, the list is replaced. On failure, a null result
			// or an empty page, the list is cleared and any server message is shown.
			if (stateRefresh == Mode.PULL_FROM_START) {
				if (retInfo != null && retInfo.isSucc()
						&& retInfo.getData().size() > 0) {
					suggestionItemInfoList.clear();
					// A short first page steps pageIndex from 1 to 0, so the next pull-up
					// increments it back to 1 and asks for page 1 again.
					if (retInfo.getData().size() < 10) {
						pageIndex--;
					}
					suggestionItemInfoList.addAll(retInfo.getData());
				} else {
					suggestionItemInfoList.clear();
					if (retInfo != null) {
						CommonUtils.showToast(this, retInfo.getMsg(),
								Toast.LENGTH_LONG);
					}
				}
			} else {
				if (retInfo != null && retInfo.isSucc()
						&& retInfo.getData().size() > 0) {
					// Drops a short trailing page before adding the new one. Example: 23 items
					// with pageIndex stepped back to 2; pull-up makes it 3, so less is 3, the last
					// 3 items are removed leaving 20, and the fresh page 3 is appended.
					int before = suggestionItemInfoList.size();
					int less = suggestionItemInfoList.size() % 10;
					if (less > 0) {
						for (int i = 1; i <= less; i++) {
							suggestionItemInfoList.remove(before - i);
						}
					}

					if (retInfo.getData().size() < 10) {
						pageIndex--;
					}
					suggestionItemInfoList.addAll(retInfo.getData());
				} else {
					// No new data, so the increment from the refresh listener is undone and the
					// same page is asked for next time.
					pageIndex--;
					if (retInfo != null) {
						CommonUtils.showToast(this, retInfo.getMsg(),
								Toast.LENGTH_LONG);
					}
				}
			}

			adapter.setData(suggestionItemInfoList);
			// Ends the pull indicator once the list has been updated.
			pullToRefreshLayout.onRefreshComplete();
		}
	}

	@Override
	public void onAsyncTaskFail(String url, String result) {
		super.onAsyncTaskFail(url, result);
		// Only load-more increments pageIndex, so only that path is rolled back when the request
		// fails.
		if (stateRefresh == Mode.PULL_FROM_END) {
			pageIndex--;
		}
		pullToRefreshLayout.onRefreshComplete();
	}

	@Override
	protected void initMessageHandler() {

	}
}
