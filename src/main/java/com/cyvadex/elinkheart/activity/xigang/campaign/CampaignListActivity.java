/*
 * Shows a list of campaigns, ten a page, refreshed by pulling down and extended by pulling up. The
 * REQUEST extra gives the class id sent with every request. A banner in the reply can open another
 * instance of this screen for a different class id. Each pull sets stateRefresh and pageIndex
 * before calling getCampaignList, and the reply handler reads stateRefresh to decide whether to
 * replace the list or append to it. A short or empty page moves pageIndex back by one so the next
 * pull-up fetches that page again. Tapping an item opens the detail screen, and an OK result from
 * a child screen reloads the first page.
 */
package com.cyvadex.elinkheart.activity.xigang.campaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.xigang.CampaignListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 西岗活动列表界面
 */
public class CampaignListActivity extends BaseActivity {

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private ImageView img_model;
    private MyListView my_listview;
    private CampaignListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is edited in place and handed back through setData
     * after each reply.
     */
    private List<XigangCampaignListRetInfo.CampaignListItemInfo> campaignList;
    
    /**
     * Class id from the REQUEST extra, 0 when the extra is missing; it is sent unchanged with
     * every page request.
     */
    private int classid;
    /**
     * One-based page number sent as "currentsize". After a short page it points one page back, so
     * the next pull-up asks for that same page again.
     */
    private int pageIndex = 1;
    /**
     * Direction of the request in flight. The reply and failure handlers read it, so it must be
     * set before each request.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    
    /**
     * Last parsed reply; the banner click reads its class id.
     */
    private XigangCampaignListRetInfo campaignInfo;
    
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.xigang_activity_campaign_list);
        initView();
    }

    @Override
    protected void initMessageHandler() {
    }
    
    private void initView(){
        classid = getIntent().getIntExtra("REQUEST", 0);
        
        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_campaign_title);
        xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);
        
        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables pulling down to refresh and pulling up to load more.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        img_model = (ImageView) findViewById(R.id.img_model);
        my_listview = (MyListView) findViewById(R.id.my_listview);
        
        campaignList = new ArrayList<XigangCampaignListRetInfo.CampaignListItemInfo>();
        adapter = new CampaignListAdapter(this, campaignList);
        adapter.setOnCampaignListListener(listListener);
        my_listview.setAdapter(adapter);
        
        // The banner is shown only after a first-page reply with verify 1, a nonzero class id and
        // a picture, so campaignInfo is set by the time it can be clicked.
        img_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doStartActivityForResult(CampaignListActivity.this, CampaignListActivity.class, campaignInfo.getClassid());
            }
        });
        
        // The first load uses the initial state, PULL_FROM_START with page 1.
        getCampaignList();
    }
    
    /**
     * 获取列表
     */
    private void getCampaignList(){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        nvps.add(new BasicNameValuePair("currentsize", pageIndex + ""));
        // The fixed page size of 10 matches the 10s used below to detect a short page and to trim
        // a partial one.
        nvps.add(new BasicNameValuePair("pagesize", "10"));
        nvps.add(new BasicNameValuePair("username",eaApp.getCurUser().getUsername()));
        nvps.add(new BasicNameValuePair("classid", classid + ""));

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nvps, true);
        baseAsyncTask.execute("http://api.campaign.example/service/EHeartService.asmx/active_getlist");
    }
    
    @Override
    public void onAsyncTaskResult(String _url, String _result) {
        super.onAsyncTaskResult(_url, _result);
        
        if("http://api.campaign.example/service/EHeartService.asmx/active_getlist".equals(_url)){
            campaignInfo = JsonUtil.readObjectFromJson(_result, XigangCampaignListRetInfo.class);
            
            if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                // The banner is only ever made visible here; a later reply without one does not
                // hide it.
                if(campaignInfo != null && campaignInfo.getVerify() == 1 && campaignInfo.getClassid() != 0){
                    String url = campaignInfo.getPic();
                    if(!TextUtils.isEmpty(url)){
                        // A path that starts with "/UploadFiles" gets the API host in front of it;
                        // any other path is loaded as given.
                        if(url.indexOf("/UploadFiles") == 0){
                            url = "http://api.campaign.example" + url;
                        }
                        
                        img_model.setVisibility(View.VISIBLE);
                        Glide.with(this).load(url).asBitmap().placeholder(R.mipmap.news_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_model);
                    }
                }
                
                if(campaignInfo != null && campaignInfo.isSucc() && campaignInfo.getData().size() > 0){
                    campaignList.clear();
                    // A short first page moves pageIndex from 1 to 0, so the next pull-up
                    // increments it back to 1 and fetches the first page again.
                    if(campaignInfo.getData().size() < 10){  
                        pageIndex--;
                    }
                    campaignList.addAll(campaignInfo.getData());
                }else{
                    // An empty or failed first page clears the list, and the server's message is
                    // shown when the reply was parsed.
                    campaignList.clear();
                    if(campaignInfo != null){
                        CommonUtils.showToast(CampaignListActivity.this, campaignInfo.getMsg(), Toast.LENGTH_LONG);    
                    }   
                }
            } else {
                if(campaignInfo != null && campaignInfo.isSucc() && campaignInfo.getData().size() > 0){
                    // 去掉上一页不满一页的部分，再追加本页数据
                    int len = campaignList.size();
                    int temp = campaignList.size() % 10;
                    if(temp > 0){
                        for(int i = 1; i <= temp; i++){
                            // Removing from the end keeps the lower indices valid while the loop
                            // runs.
                            campaignList.remove(len - i);
                        }
                    }
                    if(campaignInfo.getData().size() < 10){
                        pageIndex--;
                    }
                    campaignList.addAll(campaignInfo.getData());
                }else{
                    if(campaignInfo != null){
                        // An empty or failed page cancels the increment made by the pull-up.
                        pageIndex--;
                        CommonUtils.showToast(CampaignListActivity.this, campaignInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            }
            
            // For every reply from this endpoint the adapter is updated and the refresh indicator
            // is stopped.
            adapter.setData(campaignList);
            pullToRefreshLayout.onRefreshComplete();
            
            // The view jumps back to the top only after a first-page load; a pull-up keeps the
            // current scroll position.
            if (scrollLayout != null && stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                scrollLayout.scrollTo(0, 0);
                scrollLayout.smoothScrollTo(0, 0);
            }
        }
    }
    
    @Override
    public void onAsyncTaskFail(String _url, String _result) {
        super.onAsyncTaskFail(_url, _result);
        // On a failed request only a pull-up's increment is undone; a pull-down sets the page back
        // to 1 anyway.
        if("http://api.campaign.example/service/EHeartService.asmx/active_getlist".equals(_url)
                && stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END){
            pageIndex--;
        }
        pullToRefreshLayout.onRefreshComplete();
    }
    
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener(){
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            //下拉刷新，上拉加载
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getCampaignList();
        }
    };
    
    private CampaignListAdapter.OnCampaignListListener listListener = new CampaignListAdapter.OnCampaignListListener() {
        @Override
        public void onItemClick(XigangCampaignListRetInfo.CampaignListItemInfo itemInfo) {
            // Opens the detail screen for a result, passing the tapped item as the "itemInfo"
            // extra that the detail screen needs for all its requests.
            doStartActivityForResult(CampaignListActivity.this, CampaignDetailActivity.class, 1, "itemInfo", itemInfo);
        }
    };
    
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the detail screen, after a join or cancel, and a nested list return RESULT_OK,
        // which reloads the list from page 1.
        if(resultCode == Activity.RESULT_OK){
            stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
            pageIndex = 1;
            getCampaignList();
        }
    }
    
}
