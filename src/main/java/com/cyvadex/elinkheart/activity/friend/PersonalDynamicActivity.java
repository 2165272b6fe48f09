/*
 * Shows one user's posts, paged by pull-to-refresh, and routes taps to a browser, a video player
 * or the picture viewer. The username comes from the INTENT_REQUEST extra and is sent with each
 * request, together with pageIndex and a page size of 10. The fail and result handlers share
 * pageIndex and step it back when a later page fails, is empty or is not a success.
 */
package com.cyvadex.elinkheart.activity.friend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.GetFriendCircleListItemInfo;
import com.cyvadex.common.ui.webapi.vo.PersonalDynamicDataItemInfo;
import com.cyvadex.common.ui.webapi.vo.PersonalDynamicListItemInfo;
import com.cyvadex.common.ui.webapi.vo.PersonalDynamicRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.friend.PersonalDynamicAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.WebMethodUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.ui.activity.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人动态：某个用户（"REQUEST" 为其 username）按天分组的动态。点图片浏览大图，点视频播放，点链接打开网页。
 */
public class PersonalDynamicActivity extends BaseActivity {

	/**
	 * The method name is already appended here, so the same string is both the request target and
	 * the value callbacks are matched against.
	 */
	private static final String URL = "http://www.portal.example/interface/interface_public.asmx/" + WebMethodUtil.getoneuserfriendcricle;
	/**
	 * Prefixed to relative video paths before playback.
	 */
	private static final String HOST = "http://www.media-host.example";

	private PullToRefreshScrollView pullToRefreshLayout;
	private List<PersonalDynamicListItemInfo> dynamicList;
	private PersonalDynamicAdapter adapter;
	/**
	 * Taken as is from the intent; if the extra is missing it is null, and that is what gets sent.
	 */
	private String username;
	/**
	 * One-based page, moved by pull gestures and stepped back on failure or an empty page.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_dynamic);
		initView();
		getDynamicList(true);
	}

	@Override
	protected void initMessageHandler() {

	}

	private void initView() {
		username = getIntent().getStringExtra(INTENT_REQUEST);

		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.personal_dynamic_title);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

		pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
		pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// Pull-down restarts at page 1, and pull-up asks for the next page.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageIndex = 1;
				} else {
					pageIndex += 1;
				}
				getDynamicList(false);
			}
		});

		dynamicList = new ArrayList<>();
		adapter = new PersonalDynamicAdapter(this, dynamicList);
		adapter.setOnPersonalDynamicListener(listener);
		((MyListView) findViewById(R.id.my_listview)).setAdapter(adapter);
	}

	/**
	 * The page size is fixed at 10, and the show flag is true only for the first load from
	 * onCreate.
	 */
	private void getDynamicList(boolean isShow) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("pageindex", "" + pageIndex));
		params.add(new BasicNameValuePair("pagesize", "10"));
		new BaseAsyncTask(this, params, isShow).execute(URL);
	}

	@Override
	public void onAsyncTaskFail(String url, String msg) {
		super.onAsyncTaskFail(url, msg);
		// The spinner stops for every failure, before the URL is checked.
		pullToRefreshLayout.onRefreshComplete();
		// A failed later page is stepped back, so the next pull-up retries it; for example, page 2
		// failing returns pageIndex to 1.
		if (URL.equals(url) && pageIndex > 1) {
			pageIndex -= 1;
		}
	}

	@Override
	public void onAsyncTaskResult(String url, String result) {
		super.onAsyncTaskResult(url, result);
		if (URL.equals(url)) {
			pullToRefreshLayout.onRefreshComplete();
			PersonalDynamicRetInfo info = JsonUtil.readObjectFromJson(result, PersonalDynamicRetInfo.class);
			if (info != null && info.isSucc()) {
				// Page 1 replaces the list. A later empty page steps the index back, so the same
				// page is asked for next time, and the items (none in that case) are still
				// appended.
				if (pageIndex == 1) {
					dynamicList.clear();
				} else if (info.getData().size() == 0) {
					pageIndex -= 1;
				}
				dynamicList.addAll(info.getData());
				adapter.setData(dynamicList);
			} else {
				// Unlike the friend circle screen, an unparsable or unsuccessful reply also rolls
				// the page back, so the failed page is fetched again.
				if (pageIndex > 1) {
					pageIndex -= 1;
				}
				// A toast appears only when there is a message to show; a null parse stays silent.
				if (info != null) {
					CommonUtils.showToast(this, info.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}
	}

	private PersonalDynamicAdapter.OnPersonalDynamicListener listener = new PersonalDynamicAdapter.OnPersonalDynamicListener() {
		@Override
		public void onItemClick(int parentPosition, PersonalDynamicDataItemInfo info) {
			// Circletype 1 opens the link, 3 plays the video, and any other type opens the picture
			// viewer only when the picture string is not empty.
			if (info.getCircletype() == 1) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else if (info.getCircletype() == 3) {
				doStartActivity(PersonalDynamicActivity.this, PlayVideoActivity.class, INTENT_REQUEST, HOST + info.getVideo());
			} else if (info.getPic() != null && info.getPic().length() > 0) {
				// The picture is wrapped in a friend circle item so the viewer receives the same
				// "item" extra it gets from the friend circle screen.
				GetFriendCircleListItemInfo item = new GetFriendCircleListItemInfo();
				item.setPic(info.getPic());
				doStartActivityForResult(PersonalDynamicActivity.this, ScanPictureActivity.class, 0, "item", item);
			}
		}
	};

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
