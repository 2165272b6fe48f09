/*
 * Shows a paged list of service wall entries, fetched ten at a time from the web service and
 * filtered by a chosen domain and a search text. Startup requests both the domain list and the
 * first page, and onAsyncTaskResult tells the two replies apart by URL. Pull down, pull up, a
 * domain pick, the keyboard search and the search icon each first set pageIndex and stateRefresh
 * and then call getServiceWallList. The reply handler reads stateRefresh to decide whether to
 * replace the list or append to it. The domain popup opens only after the domain reply has filled
 * domainArray.
 */
package com.cyvadex.elinkheart.activity.xigang.servicewall;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangServiceDomainListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangServiceWallListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangServiceWallListRetInfo.ServiceWallListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.xigang.ServiceWallListAdapter;
import com.cyvadex.elinkheart.component.NativeListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
 * 服务墙列表
 */
public class ServiceWallListActivity extends BaseActivity{

	private EditText edit_search;
	private ImageView img_search;
	private TextView txt_field;
	private ScrollView scrollLayout;
	private PullToRefreshScrollView pullToRefreshLayout;
	private MyListView my_listview;

	private ServiceWallListAdapter adapter;
	private List<ServiceWallListItemInfo> serviceWallList;
	/**
	 * 1-based page number, sent as currentsize. After a page shorter than 10 items it is stepped
	 * back by one, so the next pull-up asks for that same page again.
	 */
	private int pageIndex = 1;
	/**
	 * Records whether the request in flight reloads from the start, which replaces the list, or
	 * loads more, which appends to it. Both the result and the failure handlers read it.
	 */
	private Mode stateRefresh = Mode.PULL_FROM_START;

	private NativeListPopup domainListPopup;
	/**
	 * Popup entries: "全部" at index 0, then the domain names from the server. Stays null until the
	 * domain request succeeds.
	 */
	private String[] domainArray;//领域列表
	/**
	 * Empty means no domain filter; this value is sent as the domain parameter.
	 */
	private String domain = "";
	private String searchname = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xigang_activity_service_wall_list);
		initView();
	}
	
	private void initView(){
		xigangTopBar = new XigangTopBarViewHolder(this);
		xigangTopBar.setTitleImg(R.mipmap.xigang_service_wall_title);
		xigangTopBar.changeRightImgDrawable(R.mipmap.xigang_service_wall_add_img);
		xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);
		
		pullToRefreshLayout = (PullToRefreshScrollView)findViewById(R.id.pulltorefresh);
		pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
		pullToRefreshLayout.setMode(Mode.BOTH);
		scrollLayout = pullToRefreshLayout.getRefreshableView();
		my_listview = (MyListView) findViewById(R.id.my_listview);
		txt_field = (TextView)findViewById(R.id.txt_field);
		img_search = (ImageView)findViewById(R.id.img_search);
		edit_search = (EditText)findViewById(R.id.edit_search);
		
		txt_field.setOnClickListener(myOnClickListener);
		img_search.setOnClickListener(myOnClickListener);
		
		
		//领域选择
		domainListPopup = new NativeListPopup(this);
		domainListPopup.setOnMativeListener(onDomainListener);
		domainListPopup.setOnDismissListener(onDismissListener);
		
		serviceWallList = new ArrayList<>();
		adapter = new ServiceWallListAdapter(this, serviceWallList);
		adapter.setOnServiceWallListListener(listListener);
		my_listview.setAdapter(adapter);
		
		// These two requests use pageIndex 1 and empty filters; their replies are told apart by
		// URL in onAsyncTaskResult.
		getServiceDomainList();
		getServiceWallList(domain,searchname);
		
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search; returning false passes any
				// other action on to default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					searchname = edit_search.getText().toString();
					pageIndex = 1;
					stateRefresh = Mode.PULL_FROM_START;
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(edit_search.getWindowToken(),0);
					getServiceWallList(domain, searchname);
					return true;
				}
				return false;
			}
		});
		
		// Runs the same search as the keyboard action: it takes the text, goes back to page 1 in
		// replace mode and hides the keyboard.
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchname = edit_search.getText().toString();
				pageIndex = 1;
				stateRefresh = Mode.PULL_FROM_START;
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(edit_search.getWindowToken(),0);
				getServiceWallList(domain, searchname);
			}
		});
		
	}

	private NativeListPopup.OnMativeListener onDomainListener = new NativeListPopup.OnMativeListener() {
		@Override
		public void onCheck(String value, int position) {
			txt_field.setText(value);
			// Picking the "全部" entry clears the filter instead of sending that label as a domain.
			if(value.equals("全部")){
				domain = "";
			}else{
				domain = value;
			}
			domainListPopup.dismiss();
			pageIndex = 1;
			stateRefresh = Mode.PULL_FROM_START;
			getServiceWallList(domain,searchname);
		}
	};
	
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.txt_field){
				// domainArray stays null until the domain list reply arrives, so taps before then,
				// or after a failed reply, do nothing. The popup is also skipped for an empty
				// array.
				if(domainArray == null){
					return;
				}
				if(domainArray.length > 0){
					setWindowAlpha(0.5f);
					domainListPopup.setTitle(getResources().getString(R.string.xigang_add_service_wall_field2));
					domainListPopup.setArrayDate(domainArray);
					domainListPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
				}
			}
		}
	};
	
	private ServiceWallListAdapter.OnServiceWallListListener  listListener = new ServiceWallListAdapter.OnServiceWallListListener() {
		
		@Override
		public void onItemClick(ServiceWallListItemInfo info) {
			doStartActivity(ServiceWallListActivity.this, ServiceWallDetailActivity.class, "itemInfo", info);
		}
	};
	
	/**
	 * 下拉刷新
	 */
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Pull-down restarts at page 1 and will replace the list; pull-up asks for the next
			// page and will append. For example, with pageIndex 2 a pull-up requests page 3.
			if(refreshView.getCurrentMode() == Mode.PULL_FROM_START){ //下拉
				stateRefresh = Mode.PULL_FROM_START;
				pageIndex = 1;
			}else{ //上拉
				stateRefresh = Mode.PULL_FROM_END;
				pageIndex++;
			}
			getServiceWallList(domain, searchname);
		}
	};
	
	private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
		@Override
		public void onLeftImgClicked() {
			doFinish();
		}
		@Override
		public void onRightTextClicked() {}
		@Override
		public void onRightImgClicked() {
			doStartActivityForResult(ServiceWallListActivity.this, AddServiceWallActivity.class, 1);
		}
	};
	
	/**
	 * 获取领域列表
	 */
	private void getServiceDomainList(){
		List<NameValuePair> nameValuePairsList = new ArrayList<>();
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValuePairsList, true);
		baseAsyncTask.execute(new String[]{"http://service.example/service/EHeartService.asmx/service_domainlist"});
	}
	
	/**
	 * 获取服务墙列表
	 */
	private void getServiceWallList(String domain,String searchname){
		List<NameValuePair> nameValuePairsList = new ArrayList<>();
		// currentsize carries the page number. The pagesize of 10 must match the 10 used in
		// onAsyncTaskResult to detect a short last page and trim it.
		nameValuePairsList.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
		nameValuePairsList.add(new BasicNameValuePair("currentsize", pageIndex+""));
		nameValuePairsList.add(new BasicNameValuePair("pagesize", "10"));
		nameValuePairsList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
		nameValuePairsList.add(new BasicNameValuePair("domain", domain));
		nameValuePairsList.add(new BasicNameValuePair("searchname", searchname));
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValuePairsList, true);
		baseAsyncTask.execute(new String[]{"http://service.example/service/EHeartService.asmx/service_getlist"});
	}
	
	@Override
	protected void initMessageHandler() {
		
	}

	@Override
	public void onAsyncTaskResult(String httpUrl, String requestStr) {
		super.onAsyncTaskResult(httpUrl, requestStr);
		if ("http://service.example/service/EHeartService.asmx/service_getlist".equals(httpUrl)) {
			XigangServiceWallListRetInfo retInfo = JsonUtil.readObjectFromJson(requestStr, XigangServiceWallListRetInfo.class);
			if (stateRefresh == Mode.PULL_FROM_START) {
				if(retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0){
					serviceWallList.clear();
					// A short page is the last one, and stepping pageIndex back makes the next
					// pull-up request it again. For example, 7 items on page 1 leave pageIndex at
					// 0, so the next pull-up asks for page 1 again.
					if(retInfo.getData().size() < 10){
						pageIndex--;
					}
					serviceWallList.addAll(retInfo.getData());
				}else{
					// A failed, unparsable or empty reload empties the list. The server message is
					// shown only when the reply parsed.
					serviceWallList.clear();
					if (retInfo != null) {
						CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
					}
				}
			} else {
				if(retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0){
					int size = serviceWallList.size();
					// Drops the trailing partial page, which is being fetched again, so its items
					// are not duplicated. For example, with 17 items held after a 7-item page 2, i
					// is 7, the last 7 are removed leaving 10, and the new page 2 is appended.
					int i = serviceWallList.size() % 10;
					if(i > 0){
						for (int j = 1; j <= i; j++) {
							serviceWallList.remove(size - j);
						}
					}
					if(retInfo.getData().size() < 10){
						pageIndex--;
					}
					serviceWallList.addAll(retInfo.getData());
				}else{
					// Undoes the pull-up's increment, so a failed or empty load-more leaves
					// pageIndex on the last page loaded.
					pageIndex--;
					if (retInfo != null) {
						CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
					}
				}
			}

			adapter.setData(serviceWallList);
			// Ends the pull animation after every list reply, whether it succeeded or not.
			pullToRefreshLayout.onRefreshComplete();
		}else if("http://service.example/service/EHeartService.asmx/service_domainlist".equals(httpUrl)){
			XigangServiceDomainListRetInfo retInfo = JsonUtil.readObjectFromJson(requestStr, XigangServiceDomainListRetInfo.class);
			if(retInfo != null && retInfo.isSucc()){
				// One extra slot lets "全部" sit in front of the server's domains; for example, 3
				// domains give a 4-entry array.
				domainArray = new String[retInfo.getData().size() + 1];
				domainArray[0] = "全部";
				for (int i = 0; i < retInfo.getData().size(); i++) {
					domainArray[i + 1] = retInfo.getData().get(i).getDomainname();
				}
			}
		}
	}
	
	@Override
	public void onAsyncTaskFail(String httpUrl, String requestStr) {
		super.onAsyncTaskFail(httpUrl, requestStr);
		if ("http://service.example/service/EHeartService.asmx/service_getlist".equals(httpUrl)) {
			// Only load-more advanced pageIndex, so only load-more is rolled back; a reload stays
			// on page 1.
			if (stateRefresh == Mode.PULL_FROM_END) {
				pageIndex--;
			}
			pullToRefreshLayout.onRefreshComplete();
		}
	}

}
