/*
 * Shows one service-wall entry and lets the user share it. The launching intent must carry a
 * serialized list item under "itemInfo"; its infoid and the current username are sent to fetch the
 * full detail. The reply is kept in currServiceWall and fills the text views. The right top-bar
 * image opens a share panel built from currServiceWall, and when a share completes, addScore posts
 * a share record with the same infoid. Both replies return through onAsyncTaskResult, routed by
 * action string.
 */
package com.cyvadex.elinkheart.activity.xigang.servicewall;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangServiceWallDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangServiceWallListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.onekeyshare.OnekeyShare;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceWallDetailActivity extends BaseActivity {

    private TextView txt_title;
    private TextView txt_field;
    private TextView txt_address;
    private TextView txt_user;
    private TextView txt_scan;
    private TextView txt_share;
    private TextView txt_synopsis;
    private TextView txt_describe;
    private TextView txt_username;
    private TextView txt_tele;

    /**
     * Taken from the launching intent; only its infoid is used, to request the detail.
     */
    private XigangServiceWallListRetInfo.ServiceWallListItemInfo itemInfo;
    /**
     * Null until a detail reply parses. showShare and addScore both read it.
     */
    private XigangServiceWallDetailRetInfo currServiceWall;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_service_wall_detail);

        initView();
    }

    private void initView() {
        // This must be read before getServiceWallInfo runs, because that request uses its infoid.
        itemInfo = (XigangServiceWallListRetInfo.ServiceWallListItemInfo) this.getIntent().getSerializableExtra("itemInfo");

        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_service_wall_detail_title);
        xigangTopBar.changeRightImgDrawable(R.mipmap.xigang_service_wall_right_share_img);
        xigangTopBar.setOnXigangTopButtonClickedListener(this.onTopButtonClickedListener);

        txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_field = (TextView) this.findViewById(R.id.txt_field);
        txt_address = (TextView) this.findViewById(R.id.txt_address);
        txt_user = (TextView) this.findViewById(R.id.txt_user);
        txt_scan = (TextView) this.findViewById(R.id.txt_scan);
        txt_share = (TextView) this.findViewById(R.id.txt_share);
        txt_synopsis = (TextView) this.findViewById(R.id.txt_synopsis);
        txt_describe = (TextView) this.findViewById(R.id.txt_describe);
        txt_username = (TextView) this.findViewById(R.id.txt_username);
        txt_tele = (TextView) this.findViewById(R.id.txt_tele);

        getServiceWallInfo();
    }

    /**
     * 形港助手->服务圈->详情
     */
    private void getServiceWallInfo() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // Appending "" turns the infoid into the string form the parameter needs.
        nameValuePairList.add(new BasicNameValuePair("infoid", itemInfo.getInfoid() + ""));
        nameValuePairList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValuePairList, true);
        baseAsyncTask.execute("http://api.example/service/EHeartService.asmx/service_getinfo");
    }

    /**
     * 增加积分
     */
    private void addScore() {
        // Reached only from the share callback, which showShare registers only after checking that
        // currServiceWall is non-null.
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValuePairList, true);
        nameValuePairList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        nameValuePairList.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        // A fixed channelid value is sent with every share record.
        nameValuePairList.add(new BasicNameValuePair("channelid", "1000005"));
        nameValuePairList.add(new BasicNameValuePair("infoid", currServiceWall.getInfoid() + ""));
        baseAsyncTask.execute("http://api.example/service/EHeartService.asmx/share_setinfo");
    }

    @Override
    public void onAsyncTaskResult(String action, String jsonMsg) {
        super.onAsyncTaskResult(action, jsonMsg);
        if ("http://api.example/service/EHeartService.asmx/service_getinfo".equals(action)) {
            // The parsed reply is kept whether or not it reports success; it is null only when
            // parsing fails.
            currServiceWall = JsonUtil.readObjectFromJson(jsonMsg, XigangServiceWallDetailRetInfo.class);
            if (currServiceWall != null && currServiceWall.isSucc()) {
                txt_title.setText(currServiceWall.getTitle());
                txt_field.setText(currServiceWall.getDomain());
                txt_address.setText(currServiceWall.getAddress());
                txt_user.setText(currServiceWall.getCreatename());
                // The hit and turn counts are numbers, so appending "" converts them to text for
                // the views.
                txt_scan.setText(currServiceWall.getHits() + "");
                txt_share.setText(currServiceWall.getTurns() + "");
                txt_synopsis.setText(currServiceWall.getIntro());
                txt_describe.setText(currServiceWall.getDescription());
                txt_username.setText(currServiceWall.getPeople());
                txt_tele.setText(currServiceWall.getPeoplemobile());
            } else if (currServiceWall != null) {
                CommonUtils.showToast(this, currServiceWall.getMsg(), Toast.LENGTH_LONG);
            }
        } else if ("http://api.example/service/EHeartService.asmx/share_setinfo".equals(action)) {
            CommonAsyncTaskRetInfoVO infoVO = JsonUtil.readObjectFromJson(jsonMsg, CommonAsyncTaskRetInfoVO.class);
            // Only a failed share record shows a message; success is silent.
            if (infoVO != null && !infoVO.isSucc()) {
                CommonUtils.showToast(this, infoVO.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    private void showShare() {
        // A tap before the detail has arrived does nothing.
        if (currServiceWall == null) {
            return;
        }
        // The link appends infoid as a query parameter; for example, infoid 42 ends the link with
        // "?infoid=42".
        String url = "http://www.portal.example/page/service.aspx" + "?infoid=" + currServiceWall.getInfoid();
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(currServiceWall.getTitle());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(currServiceWall.getIntro());
        // imageUrl是图片的网络地址
        oks.setImageUrl("http://www.portal.example/images/news_default_img.png");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(url);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(ServiceWallDetailActivity.this.getResources().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        // Only onComplete acts, so the score request is sent only after a finished share; errors
        // and cancels are ignored.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                addScore();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 返回按钮的监听器
     */
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {

        public void onRightTextClicked() {

        }

        // The right-hand image is the share button set up in initView.
        public void onRightImgClicked() {
            showShare();
        }

        // Going back just closes the detail screen.
        public void onLeftImgClicked() {
            ServiceWallDetailActivity.this.doFinish();
        }

    };

    /**
     * Nothing is handled here, so the override is empty.
     */
    @Override
    protected void initMessageHandler() {

    }
}
