/*
 * Shows one suggestion's full text. It reads the list item passed in the intent, requests the
 * detail from the portal with that item's table, channel, class and info ids plus the current
 * username, and renders the response in onAsyncTaskResult. Night mode is read in initView, before
 * the request is sent, so the CSS prefix and the colour rewrite are both settled when the result
 * arrives. The header holder is filled twice: first with the list item's unit, then with the
 * server's title, time, hits and source. The reply panel starts hidden.
 */
package com.cyvadex.elinkheart.activity.home.say;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.NewsDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.component.DetailTitleHolder;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuggestionDetailActivity extends BaseActivity{
	private DetailTitleHolder titleHolder;
	/** 网页视图*/
	private WebView webview;
	private WebSettings webSettings;
	/** 回复*/
	private LinearLayout linear_replay;
	private TextView txt_replay;
	
	/** 当前用户*/
	private UserVo curUser;
	/** 当前的页面传过来的新闻Item信息*/
	private NewsItemInfo newsInfo;
	/** 当前是否是夜间模式*/
	private boolean isNight;
	/**
	 * Stays empty in day mode; getNight sets a grey text rule that onAsyncTaskResult puts in front
	 * of the page HTML, covering text that has no colour of its own.
	 */
	private String CSS_STYLE = "";
	
	//页面初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_detail);
		initView();
		initData();
	}
	//初始化页面控件
	private void initView()
	{
		curUser = eaApp.getCurUser();
		// The list screen's item click puts this extra after setting its table name, and
		// getNewsDetails sends that table name in its request.
		newsInfo = (NewsItemInfo) getIntent().getSerializableExtra("newsInfo");
		topBar = new TopBarViewHolder(this);
		//设置页面的标题
		topBar.setTitleContent(R.string.detail_info_title);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		//设置内容详情页头部数据
		titleHolder = new DetailTitleHolder(this);
		webview = (WebView) findViewById(R.id.webview);
		//回复
		linear_replay = (LinearLayout) findViewById(R.id.linear_replay);
		txt_replay = (TextView) findViewById(R.id.txt_replay);
		// Hidden until a result shows that the viewer is the author of the suggestion.
		linear_replay.setVisibility(View.GONE);
		webview.setBackgroundColor(Color.TRANSPARENT); // 透明背景
		webSettings = webview.getSettings();
		// The page is plain server HTML, so scripts and file access stay off, and LOAD_NO_CACHE
		// makes each open fetch the content again.
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);//设置自适应屏幕
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		//是否是夜间模式
		getNight();
	}
	/**
	 * 
	 * 是否是夜间模式  true 表示是夜间模式
	 * 
	 */
	private void getNight(){
		isNight = util.getBooleanValue("night_model");
		if(isNight)
		{
			CSS_STYLE = "<style>* { color:#959799;}</style>";
		}
	}
	private void initData()
	{
		// Temporary unit shown while loading: the publisher's real name if present, else the
		// item's source. onAsyncTaskResult later replaces it with the source from the detail
		// response.
		String unit = newsInfo.getPlrealname();
		if (TextUtils.isEmpty(unit)) {//如果公告栏目中的发布单位没有，则显示 作者 的内容
			unit = newsInfo.getCopyfrom();
		}
		titleHolder.setUnit(unit);
		//获取内容段落和新闻信息
		getNewsDetails();
	}
	/**
	 * 
	 * 获取内容段落和新闻信息
	 * 
	 */
	private void getNewsDetails()
	{
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("tablename", newsInfo.getTablename()));
		paramsList.add(new BasicNameValuePair("ChannelID", "" + newsInfo.getChannelid()));
		paramsList.add(new BasicNameValuePair("ClassID", "" + newsInfo.getClassid()));
		paramsList.add(new BasicNameValuePair("InfoID", "" + newsInfo.getInfoid()));
		// curUser was set in initView and must be non-null here.
		paramsList.add(new BasicNameValuePair("username", curUser.getUsername()));

		BaseAsyncTask asyncTask = new BaseAsyncTask(this, paramsList, true);
		asyncTask.execute("http://www.portal.example/interface/interface_public.asmx/GetNewsDetails");
	}
	
	//顶部标题栏点击事件
	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onRightImgClicked() {
		}
		@Override
		public void onLeftImgClicked() {
			doFinish();
		}
		@Override
		public void onRightTextClicked() {
		}
	};
	
	@Override
	public void onAsyncTaskResult(String url, String result)
	{
		super.onAsyncTaskResult(url, result);
		// Only the detail request is handled here; a null parse result shows nothing at all, not
		// even a toast.
		if ("http://www.portal.example/interface/interface_public.asmx/GetNewsDetails".equals(url)) {
			NewsDetailRetInfo newsDetailRetInfo = JsonUtil.readObjectFromJson(result, NewsDetailRetInfo.class);
			if (newsDetailRetInfo != null && newsDetailRetInfo.isSucc()) {
				String  content = newsDetailRetInfo.getContent();
				// Relative upload paths in the body become absolute ones on the portal host,
				// because the page is loaded with an about:blank base that cannot resolve them.
				content = content.replace("/UploadFiles", "http://www.portal.example/UploadFiles");
				// Scales images down to the view width while keeping their aspect ratio.
				String html = "<style> * img{ max-width:100%; height:auto;} </style>" ;
				// 夜间模式下把正文中的 rgb/十六进制 颜色统一替换为灰色
				html += isNight ? content.replaceAll("[cC][oO][lL][oO][rR]:\\s*([rR][gG][Bb]\\((25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])\\)|#([0-9a-fA-F]{6}|[0-9a-fA-F]{3}));*",
						"color:#959799;") : content;

				// In night mode a body rule such as "color: rgb(255, 0, 0);" or "color:#fff;;" has
				// now become "color:#959799;". Each rgb channel must be 0 to 255 and hex must be 3
				// or 6 digits, so rgb(300,0,0) or a named colour is left as it is.
				webview.loadDataWithBaseURL("about:blank", CSS_STYLE+html,
						"text/html", "utf-8", null);
				titleHolder.setTitle(newsDetailRetInfo.getTitle());
				titleHolder.setTime(newsDetailRetInfo.getAdddate());
				titleHolder.setScan("" + newsDetailRetInfo.getHits());
				titleHolder.setUnit(newsDetailRetInfo.getCopyfrom());
				/** 只有提问的本人才能看到回复*/
				if (!TextUtils.isEmpty(newsDetailRetInfo.getHfcontent()) && newsInfo.getPinglunuser().equals(curUser.getUsername())) {
					linear_replay.setVisibility(View.VISIBLE);
					txt_replay.setText(Html.fromHtml(newsDetailRetInfo.getHfcontent()));
				}
			} else if (newsDetailRetInfo != null) {
				// A failed response shows the server's message and leaves the page blank.
				CommonUtils.showToast(SuggestionDetailActivity.this, newsDetailRetInfo.getMsg(), Toast.LENGTH_LONG);
			}
		}
	}
	@Override
	protected void initMessageHandler() {
	}

}
