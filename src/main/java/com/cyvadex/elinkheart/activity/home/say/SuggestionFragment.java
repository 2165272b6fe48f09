/*
 * Shows the suggestion list, ten items a page, inside a pull-to-refresh scroll view, with a banner
 * sized to the screen and a button that opens the writing screen. Every load, first or pulled,
 * goes through getSuggestionNewsList, and onStateChanged handles the list JSON that comes back in
 * a message bundle. pageIndex and stateRefresh are set by the refresh listener before each request
 * and tell that handler whether to replace the list or append to it. The handler also steps
 * pageIndex back after a short or failed page, so the next pull from the end asks for the same
 * page again.
 */
package com.cyvadex.elinkheart.activity.home.say;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.common.ui.webapi.vo.NewsListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.SuggestionListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 建议列表
 *
 */
public class SuggestionFragment extends BaseFragment{
	private View rootView;
	private MyListView my_listview;
	private ScrollView scrollLayout;
	private PullToRefreshScrollView pullToRefreshLayout;
	private Button btn_add;
	private RelativeLayout linear_top;
	private ImageView img_picture;
	private TextView txt_top;

	private List<NewsItemInfo> newsList;
	private SuggestionListAdapter adapter;
	/**
	 * One-based number of the page requested; after a short page it sits one below that page, as
	 * onStateChanged explains.
	 */
	private int pageIndex = 1;
	/** 刷新状态*/
	private PullToRefreshBase.Mode stateRefresh = Mode.PULL_FROM_START;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_suggestion, container, false);
		initView();
		return rootView;
	}
	private void initView()
	{
		pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
		pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
		pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		scrollLayout = pullToRefreshLayout.getRefreshableView();

		my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
		btn_add = (Button) rootView.findViewById(R.id.btn_add);
		linear_top = (RelativeLayout) rootView.findViewById(R.id.linear_top);
		img_picture = (ImageView) rootView.findViewById(R.id.img_picture);
		txt_top = (TextView) rootView.findViewById(R.id.txt_top);

		WindowManager wm = (WindowManager) mActivity.get().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The banner keeps a 20:9 ratio, but the division truncates first: a 1080-pixel-wide
		// screen gives 54*9 = 486, and a 1079-pixel one gives 53*9 = 477.
		int height = width/20*9;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width,height);
		linear_top.setLayoutParams(params);

		img_picture.setImageResource(R.mipmap.suggestion_top_img);
		txt_top.setVisibility(View.GONE);

		newsList = new ArrayList<NewsItemInfo>();
		adapter = new SuggestionListAdapter(mActivity.get(), newsList);
		adapter.setOnSuggestionListListener(onSuggestionListListener);
		my_listview.setAdapter(adapter);

		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Users whose isuser flag is 0 only get a hint toast; others open the writing
				// screen with request code 8209.
				if (eaApp.getCurUser().getIsuser() == 0) {
					CommonUtils.showToast(mActivity.get(),getResources().getString(R.string.company_role_hint),Toast.LENGTH_SHORT);
				}else{
					mActivity.get().doStartActivity(mActivity.get(), SuggestionWriteActivity.class, 8209);
				}
			}
		});
		// The first load passes true to BaseAsyncTask, while pull refreshes pass false. Because
		// stateRefresh starts as PULL_FROM_START, this first result replaces the list.
		getSuggestionNewsList(true);
		if(scrollLayout !=null)
		{
			scrollLayout.scrollTo(0,0);
			scrollLayout.smoothScrollTo(0,0);
		}
	}

	private void getSuggestionNewsList(boolean firstLoading) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("pageindex", "" + pageIndex));
		paramsList.add(new BasicNameValuePair("pageSize", "" + 10));
		paramsList.add(new BasicNameValuePair("tablename", "KS_U_tns"));
		paramsList.add(new BasicNameValuePair("ChannelID", "" + 9));
		paramsList.add(new BasicNameValuePair("ClassID", "" + 12));
		paramsList.add(new BasicNameValuePair("groupID", ""));
		paramsList.add(new BasicNameValuePair("title", ""));
		paramsList.add(new BasicNameValuePair("titlelen", "" + 0));
		paramsList.add(new BasicNameValuePair("Introlen", "" + 1));
		paramsList.add(new BasicNameValuePair("time1", ""));
		paramsList.add(new BasicNameValuePair("time2", ""));

		paramsList.add(new BasicNameValuePair("adddatetype", "" + 20));
		paramsList.add(new BasicNameValuePair("adddatelen", "" + 10));
		((BaseFregmentActivity) mActivity.get()).addRequester(this);
		BaseAsyncTask asyncTask = new BaseAsyncTask(mActivity.get(), paramsList, firstLoading);
		asyncTask.execute("http://www.portal.example/interface/interface_public.asmx/GetNewsListUser");
	}
	/**
	 * 状态变化消息处理
	 * @param msg
	 */
	@Override
	public void onStateChanged(Message msg)
	{
		if(msg != null){
			if(msg.what == 1)
			{
				Bundle bundle = msg.getData();
				// The list JSON is read from the key "news_result"; a null parse result falls
				// through to the else branches.
				String betStr = bundle.getString("news_result");
				NewsListRetInfo retInfo = JsonUtil.readObjectFromJson(betStr, NewsListRetInfo.class);
				if(stateRefresh == Mode.PULL_FROM_START) {
					if (retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0) {
						newsList.clear();
						// A short first page means there is no second page yet. Dropping pageIndex
						// to 0 makes the next pull from the end ask for page 1 again, and the
						// append branch below reconciles the overlap.
						if(retInfo.getData().size() < 10){
							pageIndex--;
						}
						newsList.addAll(retInfo.getData());
					} else {
						// An empty or failed refresh empties the list and shows the server message
						// when there is one.
						newsList.clear();
						if (retInfo != null)
							CommonUtils.showToast(mActivity.get(), retInfo.getMsg(), Toast.LENGTH_LONG);
					}
				}else {
					if (retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0) {
						int size = newsList.size();
						// Items past the last full ten came from a short page, and this request
						// fetches that same page again, so they are removed first. Example: 23
						// items after a short page 3 left pageIndex at 2; pulling sets it to 3,
						// the 3 tail items go, and page 3 is added in full.
						int yuShu = newsList.size() % 10;
						if(yuShu > 0){
							for(int i = 1 ; i <= yuShu ; i++){
								newsList.remove(size - i);
							}
						}
						// Same short-page rule as a refresh: stay on this page so the next pull
						// fetches it again.
						if(retInfo.getData().size() < 10){
							pageIndex--;
						}
						newsList.addAll(retInfo.getData());
					}else if(retInfo != null){
						// An empty or failed page steps back so the same page number is asked for
						// next time; a null result changes nothing here.
						pageIndex--;
						CommonUtils.showToast(mActivity.get(),retInfo.getMsg(),Toast.LENGTH_LONG);
					}
				}
				adapter.setData(newsList);
				pullToRefreshLayout.onRefreshComplete();
			} else if (msg.what == 9){
				// Message code 9 ends the spinner, and for a pull from the end it also undoes the
				// page step made in onRefresh.
				if (stateRefresh == Mode.PULL_FROM_END) {
					pageIndex--;
				}
				pullToRefreshLayout.onRefreshComplete();
			} else if (msg.what == 10) {
				// Message code 10 reloads only while the list is still empty.
				if (newsList.size() == 0) {
					getSuggestionNewsList(true);
				}
			}
		}
	}
	/** 内部list的点击监听*/
	private SuggestionListAdapter.OnSuggestionListListener onSuggestionListListener = new SuggestionListAdapter.OnSuggestionListListener() {

		@Override
		public void onItemClick(NewsItemInfo newsInfo, int position) {
			// Only items with islook 1 open. The table name is set because the detail screen sends
			// it in its request.
			if(newsInfo.getIslook() == 1)
			{
				newsInfo.setTablename("KS_U_tns");
				mActivity.get().doStartActivity(mActivity.get(), SuggestionDetailActivity.class,"newsInfo", newsInfo);
			}
		}
	};
	
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// A pull from the start always restarts at page 1; a pull from the end advances one
			// page from wherever onStateChanged left pageIndex.
			if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
				stateRefresh = Mode.PULL_FROM_START;
				pageIndex = 1;
			} else {
				stateRefresh = Mode.PULL_FROM_END;
				pageIndex = pageIndex + 1;
			}
			getSuggestionNewsList(false);
		}
	};

	@Override
	protected void initMessageHandler() {

	}
}
