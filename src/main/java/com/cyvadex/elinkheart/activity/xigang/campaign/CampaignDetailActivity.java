/*
 * Shows one campaign's details and lets the current user sign up for it, withdraw, or share it.
 * The caller passes the list item as the "itemInfo" extra. Its id keys every request, and its
 * picture is the first choice for the share image. Every request goes through BaseAsyncTask, and
 * every reply returns to onAsyncTaskResult, which branches on the request URL. The detail reply is
 * kept in currCampaign, and the action button, the confirmation popup and sharing all read it
 * later. A successful join or cancel sets RESULT_OK and closes the screen, and a completed share
 * reports points to the server.
 */
package com.cyvadex.elinkheart.activity.xigang.campaign;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.MyGridView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.xigang.CampaignPersonalListAdapter;
import com.cyvadex.elinkheart.onekeyshare.OnekeyShare;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 西岗活动详情界面
 */
public class CampaignDetailActivity extends BaseActivity {
    
    private TextView txt_title;
    private TextView txt_scan;
    private TextView txt_data;
    private TextView txt_user;
    private TextView txt_time;
    private TextView txt_address;
    private TextView txt_content;
    private TextView txt_personal_num;
    
    /**
     * Its label and visibility are set from the detail reply's flag and verify values, and a click
     * opens the popup to confirm joining or withdrawing.
     */
    private Button btn_save;
    
    private MyGridView gridview_personal;
    private CampaignPersonalListAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; each detail reply refills it in place,
     * so the adapter and this field keep the same instance.
     */
    private List<XigangCampaignDetailRetInfo.CampaignPersonalListItemInfo> personalList;
    
    /**
     * Null until the first detail reply is parsed, and it may hold an unsuccessful reply. The
     * button, the popup's onOk and showShare all read it.
     */
    private XigangCampaignDetailRetInfo currCampaign;
    
    /**
     * Shared confirmation popup; its message is set on each button click, and onOk decides which
     * request to send.
     */
    private AlertPopup popup;
    
    private String infoid;
    /**
     * Value of the PUSH_MESSAGE extra; 1 selects the Xigang top bar, and any other value,
     * including the default 0 when the extra is missing, selects the standard top bar.
     */
    private int requestCode;
    /**
     * Item from the list screen; every request reads its infoid, so the screen cannot work without
     * this extra.
     */
    private XigangCampaignListRetInfo.CampaignListItemInfo itemInfo;
    
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.xigang_activity_campaign_detail);
        initView();
    }

    @Override
    protected void initMessageHandler() {
    }
    
    private void initView(){
        requestCode = getIntent().getIntExtra("PUSH_MESSAGE", 0);
        itemInfo = (XigangCampaignListRetInfo.CampaignListItemInfo) getIntent().getSerializableExtra("itemInfo");
        // Both top bar branches route the right image to showShare and the left image to doFinish;
        // they differ only in bar type, title and icon.
        if(requestCode == 1){
            xigangTopBar = new XigangTopBarViewHolder(this);
            xigangTopBar.show();
            xigangTopBar.setTitleImg(R.mipmap.xigang_campaign_detail_title);
            xigangTopBar.changeRightImgDrawable(R.mipmap.xigang_service_wall_right_share_img);
            xigangTopBar.setOnXigangTopButtonClickedListener(onXigangTopButtonClickedListener);
        }else{
            topBar = new TopBarViewHolder(this);
            topBar.show();
            topBar.setTitleContent(R.string.activity_detail_title);
            topBar.changeRightImgDrawable(R.mipmap.news_detail_share_img);
            topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        }
        
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_scan = (TextView) findViewById(R.id.txt_scan);
        txt_data = (TextView) findViewById(R.id.txt_data);
        txt_user = (TextView) findViewById(R.id.txt_user);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_personal_num = (TextView) findViewById(R.id.txt_personal_num);
        
        //参与人列表
        gridview_personal = (MyGridView) findViewById(R.id.gridview_personal);
        btn_save = (Button) findViewById(R.id.btn_save);
        
        personalList = new ArrayList<XigangCampaignDetailRetInfo.CampaignPersonalListItemInfo>();
        // The adapter gets the empty list now and is updated through setData once the participant
        // data arrives.
        adapter = new CampaignPersonalListAdapter(this, personalList);
        gridview_personal.setAdapter(adapter);
        
        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);
        
        // The message is picked from verify as it stands in the last detail reply; onOk reads
        // verify again to choose between join and cancel.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verify = currCampaign.getVerify();
                setWindowAlpha(0.5f);
                if (verify.equals("0")) {
                    popup.setValue(getResources().getString(R.string.activity_detail_dialog_txt));
                }else if (verify.equals("1")) {
                    popup.setValue(getResources().getString(R.string.activity_detail_dialog_delete_txt));
                }
                popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
            }
        });
        
        // Details are requested last, because the reply writes into the views and the adapter set
        // up above.
        getCampaignDetails();
    }
    
    /**
     * 获取活动详情数据
     */
    private void getCampaignDetails(){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The "" + prefix turns the id into a String whatever its numeric type, as
        // BasicNameValuePair needs.
        nvps.add(new BasicNameValuePair("infoid", "" + itemInfo.getInfoid()));
        nvps.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nvps, true);
        // The reply is matched by this exact URL string in onAsyncTaskResult, so both places must
        // change together.
        baseAsyncTask.execute("http://api.campaign.example/service/EHeartService.asmx/active_getinfo");
    }
    
    /**
     * 报名参加活动
     */
    private void joinCampaign(){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("infoid", "" + itemInfo.getInfoid()));
        nvps.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nvps, true);
        // On success the reply handler sets RESULT_OK and finishes, so the list screen reloads.
        baseAsyncTask.execute("http://api.campaign.example/service/EHeartService.asmx/active_join");
    }
    
    /**
     * 取消报名参加活动
     */
    private void cancelCampaign(){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("infoid", "" + itemInfo.getInfoid()));
        nvps.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nvps, true);
        // The reply is handled by the branch that compares against this same endpoint string.
        baseAsyncTask.execute("http://api.campaign.example/service/EHeartService.asmx/active_cannel");
    }
    
    /**
     * 分享成功后上报积分
     */
    private void addScore(){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nvps, true);
        nvps.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        nvps.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        nvps.add(new BasicNameValuePair("channelid", "1000006"));
        nvps.add(new BasicNameValuePair("infoid", "" + currCampaign.getInfoid()));
        baseAsyncTask.execute("http://api.campaign.example/service/EHeartService.asmx/share_setinfo");
    }
    
    @Override
    public void onAsyncTaskResult(String _url, String _result) {
        // The base class sees the reply before the URL branches below.
        super.onAsyncTaskResult(_url, _result);
        
        if("http://api.campaign.example/service/EHeartService.asmx/active_getinfo".equals(_url)){
            currCampaign = JsonUtil.readObjectFromJson(_result, XigangCampaignDetailRetInfo.class);
            
            // A reply that fails to parse gives null and falls through to the error toast, as an
            // unsuccessful reply does.
            if(currCampaign != null && currCampaign.isSucc()){
                txt_title.setText(currCampaign.getTitle());
                txt_scan.setText(currCampaign.getHits() + getResources().getString(R.string.instant_hits_hint));
                txt_user.setText(currCampaign.getSponsor());
                txt_data.setText(currCampaign.getCreatedate());
                
                String format = getResources().getString(R.string.xigang_campaign_detail_data_hint);
                // Fills the two placeholders in the resource text. For example, "from [%%] until
                // [##]" with start "A" and end "B" becomes "from A until B".
                String value = format.replace("[%%]", currCampaign.getStartdate()).replace("[##]", currCampaign.getEnddate());
                txt_time.setText(value);
                txt_address.setText(currCampaign.getAddress());
                // The content field holds HTML, so it is rendered as styled text rather than shown
                // raw.
                txt_content.setText(Html.fromHtml(currCampaign.getContent()));
                // Appending "" makes this the CharSequence overload of setText; passing the int
                // alone would be taken as a string resource id.
                txt_personal_num.setText(currCampaign.getPeoplenumber() + "");
                
                String verify = currCampaign.getVerify(); //0 未报 1 已报
                String activetype = currCampaign.getFlag();
                // Flag is tested before verify, so flag "1" or "2" hides the button whatever the
                // sign-up state. Otherwise verify chooses the label, and any other verify value
                // hides the button.
                if(activetype.equals("2") || activetype.equals("1")){ 
                    btn_save.setVisibility(View.GONE);
                }else if(verify.equals("0")){ //未报名
                    btn_save.setVisibility(View.VISIBLE);
                    btn_save.setText(R.string.xigang_campaign_detail_btn);
                }else if(verify.equals("1")){ //已报名
                    btn_save.setVisibility(View.VISIBLE);
                    btn_save.setText(R.string.xigang_campaign_detail_cancel_btn);
                }else{
                    btn_save.setVisibility(View.GONE);
                }
                
                // Clearing and refilling keeps the list the adapter already holds instead of
                // replacing it.
                personalList.clear();
                personalList.addAll(currCampaign.getData());
                adapter.setData(personalList);
            }else{
                CommonUtils.showToast(this, "接口调用异常", Toast.LENGTH_LONG);
            }
        }else if("http://api.campaign.example/service/EHeartService.asmx/active_join".equals(_url)){
            CommonAsyncTaskRetInfoVO commonInfo = JsonUtil.readObjectFromJson(_result, CommonAsyncTaskRetInfoVO.class);
            // A null reply shows nothing; an unsuccessful one shows the server's message and
            // leaves the screen open.
            if(commonInfo == null || !commonInfo.isSucc()){
                if(commonInfo != null){
                    CommonUtils.showToast(CampaignDetailActivity.this, commonInfo.getMsg(), Toast.LENGTH_LONG);
                }
            }else{
                btn_save.setText(R.string.xigang_campaign_detail_cancel_btn);
                CommonUtils.showToast(CampaignDetailActivity.this, commonInfo.getMsg(), Toast.LENGTH_LONG);
                // RESULT_OK makes the list screen reload its first page in onActivityResult before
                // this screen closes.
                setResult(Activity.RESULT_OK);
                doFinish();
            } 
        }else if("http://api.campaign.example/service/EHeartService.asmx/active_cannel".equals(_url)){
            CommonAsyncTaskRetInfoVO commonInfo = JsonUtil.readObjectFromJson(_result, CommonAsyncTaskRetInfoVO.class);
            if(commonInfo == null || !commonInfo.isSucc()){
                if(commonInfo != null){
                    CommonUtils.showToast(CampaignDetailActivity.this, commonInfo.getMsg(), Toast.LENGTH_LONG);
                }
            }else{
                CommonUtils.showToast(CampaignDetailActivity.this, commonInfo.getMsg(), Toast.LENGTH_LONG);
                btn_save.setVisibility(View.GONE);
                // As with joining, success returns RESULT_OK so the caller refreshes, then the
                // screen closes.
                setResult(Activity.RESULT_OK);
                doFinish();
            } 
        }else if("http://api.campaign.example/service/EHeartService.asmx/share_setinfo".equals(_url)){
            CommonAsyncTaskRetInfoVO commonInfo = JsonUtil.readObjectFromJson(_result, CommonAsyncTaskRetInfoVO.class);
            // Only an unsuccessful score report is shown; success and an unparsable reply stay
            // silent.
            if(commonInfo != null && !commonInfo.isSucc()){
                CommonUtils.showToast(CampaignDetailActivity.this, commonInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }
    
    /**
     * Dismisses the popup first, then acts on verify from the last detail reply, not on the
     * button's label: "0" joins and "1" withdraws.
     */
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            popup.dismiss();
            String verify = currCampaign.getVerify();
            if(verify.equals("0")){ //未报名
                joinCampaign();
            }else if(verify.equals("1")){ //已报名
                cancelCampaign();
            }
        }
    };
    
    /**
     * Used when requestCode is 1; the right image opens sharing and the left image closes the
     * screen.
     */
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onXigangTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {
        }
        @Override
        public void onRightImgClicked() {
            showShare();
        }
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }
    };
    
    /**
     * Used for any other requestCode, with the same actions as the Xigang bar listener.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {
        }
        
        @Override
        public void onRightImgClicked() {
            showShare();
        }
        
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }
    };
    
    private void showShare() {
        // Sharing does nothing until a successful detail reply has been stored, since the link,
        // caption and text all come from it.
        if (currCampaign == null || !currCampaign.isSucc()) {
            return;
        }
        String urlPrefix = "http://portal.campaign.example/page/activeinfo.aspx?infoid=";
        String url = urlPrefix + currCampaign.getInfoid();
        // Despite its name, this variable holds an image path, first from the list item and then
        // from the detail reply.
        String title = itemInfo.getPic(); //传递过来的图片
        String caption = currCampaign.getTitle();
        String description = currCampaign.getContent();
        String imgUrl = "";

        if (!TextUtils.isEmpty(title)) {
            // A path that starts with "/UploadFiles" is relative, so the API host is put in front
            // of it. For example, "/UploadFiles/a.jpg" becomes the host followed by
            // "/UploadFiles/a.jpg", while a full URL is used unchanged.
            if (title.indexOf("/UploadFiles") == 0) {
                imgUrl = "http://api.campaign.example" + title;
            } else {
                imgUrl = title;
            }
        }else{  //改用详情中的图片，没有则用默认图
            title = currCampaign.getPic();
            if (!TextUtils.isEmpty(title)) {
                if (title.indexOf("/UploadFiles") == 0) {
                    imgUrl = "http://api.campaign.example" + title;
                } else {
                    imgUrl = title;
                }
            }else{ 
                imgUrl = "http://portal.campaign.example/images/news_default_img.png";
            }
        }

        // One page link is used as the title link, the shared URL and the site URL; the share text
        // is the raw HTML content of the campaign.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(caption);
        oks.setTitleUrl(url);
        oks.setText(description);
        oks.setImageUrl(imgUrl);
        oks.setUrl(url);
        oks.setSite(getResources().getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // Points are reported only when the share completes; cancelled and failed shares
                // do nothing.
                addScore();
            }
            @Override
            public void onCancel(Platform platform, int action) {
            }
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }
        });
        // 启动分享GUI
        oks.show(this);
    }
    
}
