/*
 * Shows one fellowship member's profile, identified by the "itemInfo" intent extra. getDetail
 * requests the member's details, and onAsyncTaskResult fills the views from the reply, showing
 * each optional row only when its flag is 1 or the viewer is that member. On their own profile the
 * viewer also gets an edit button, which opens FellowshipUpdateActivity, and a share icon, which
 * opens OnekeyShare. A successful edit sets flag and triggers a fresh fetch, and a completed share
 * calls addScore. Once flag is set, leaving through the back key or the left top button reports
 * RESULT_OK to the caller.
 */
package com.cyvadex.elinkheart.activity.xigang.fellowship;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.onekeyshare.OnekeyShare;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FellowshipDetailActivity extends BaseActivity {

    /**
     * The list entry passed in by the caller. Its username selects whose details are fetched, and
     * comparing it with the current user decides the owner-only features.
     */
    private XigangFellowshipListRetInfo.FellowshipListItemInfo itemInfo;

    private XCRoundRectImageView img_header;

    private TextView txt_name;

    private TextView txt_campany;

    private TextView txt_place;

    private TextView txt_tele;

    private TextView txt_sex;

    private LinearLayout linear_sex;

    private TextView txt_native;

    private LinearLayout linear_native;

    private TextView txt_birthday;

    private LinearLayout linear_birthday;

    private TextView txt_education;

    private LinearLayout linear_education;

    private TextView txt_job;

    private LinearLayout linear_job;

    private TextView txt_political;

    private LinearLayout linear_political;

    private TextView txt_duties;

    private TextView txt_work;

    private LinearLayout linear_work;

    private Button btn_edit;

    /**
     * The latest detail response, or null before the first reply arrives. It is reassigned on
     * every member_flaginfo reply, including ones that fail to parse, and edit and share do
     * nothing while it is null.
     */
    private XigangFellowshipDetailRetInfo jsonInfo;

    /**
     * Becomes true once an edit screen has returned RESULT_OK, and is never reset. After that,
     * both exit paths pass RESULT_OK on to this screen's caller.
     */
    private boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_fellowship_detail);
        initView();
    }

    private void initView() {
        // The caller must supply this extra, because the lines below call getUsername on it
        // without a null check.
        itemInfo = (XigangFellowshipListRetInfo.FellowshipListItemInfo) getIntent().getSerializableExtra("itemInfo");

        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_fellowship_detail_title);
        // Only the member viewing their own profile gets the share icon.
        if (itemInfo.getUsername().equals(eaApp.getCurUser().getUsername()))
            xigangTopBar.changeRightImgDrawable(R.mipmap.xigang_service_wall_right_share_img);
        xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);

        img_header = (XCRoundRectImageView) findViewById(R.id.img_header);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_campany = (TextView) findViewById(R.id.txt_campany);
        txt_place = (TextView) findViewById(R.id.txt_place);
        txt_tele = (TextView) findViewById(R.id.txt_tele);
        txt_sex = (TextView) findViewById(R.id.txt_sex);
        txt_native = (TextView) findViewById(R.id.txt_native);
        txt_birthday = (TextView) findViewById(R.id.txt_birthday);
        txt_education = (TextView) findViewById(R.id.txt_education);
        txt_job = (TextView) findViewById(R.id.txt_job);
        txt_political = (TextView) findViewById(R.id.txt_political);
        txt_duties = (TextView) findViewById(R.id.txt_duties);
        txt_work = (TextView) findViewById(R.id.txt_work);

        btn_edit = (Button) findViewById(R.id.btn_edit);

        linear_sex = (LinearLayout) findViewById(R.id.linear_sex);
        linear_native = (LinearLayout) findViewById(R.id.linear_native);
        linear_birthday = (LinearLayout) findViewById(R.id.linear_birthday);
        linear_education = (LinearLayout) findViewById(R.id.linear_education);
        linear_job = (LinearLayout) findViewById(R.id.linear_job);
        linear_political = (LinearLayout) findViewById(R.id.linear_political);
        linear_work = (LinearLayout) findViewById(R.id.linear_work);

        // The username is stamped onto the fetched detail before it is handed over as the "detail"
        // extra with request code 0, so the update screen knows which member to edit.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonInfo == null)
                    return;
                jsonInfo.setUsername(itemInfo.getUsername());
                doStartActivityForResult(FellowshipDetailActivity.this, FellowshipUpdateActivity.class, 0, "detail", jsonInfo);
            }
        });
        // The edit button is made visible only on the viewer's own profile.
        if (eaApp.getCurUser().getUsername().equals(itemInfo.getUsername()))
            btn_edit.setVisibility(View.VISIBLE);

        // Runs the first fetch. Later fetches come only from onActivityResult after a successful
        // edit.
        getDetail();
    }

    /**
     * Builds the request from the viewer's department and the viewed member's username. The reply
     * is handled in onAsyncTaskResult, matched on this same URL.
     */
    private void getDetail() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BaseAsyncTask asyncTask = new BaseAsyncTask(FellowshipDetailActivity.this, params, true);
        params.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        params.add(new BasicNameValuePair("username", itemInfo.getUsername()));

        asyncTask.execute("http://app-service.example/service/EHeartService.asmx/member_flaginfo");
    }

    /**
     * Reports a completed share by the current user, using the shown member's infoid and a fixed
     * channel id. It is called only from the share completion callback.
     */
    private void addScore() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BaseAsyncTask asyncTask = new BaseAsyncTask(FellowshipDetailActivity.this, params, true);
        params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        params.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        params.add(new BasicNameValuePair("channelid", "1000009"));
        params.add(new BasicNameValuePair("infoid", jsonInfo.getInfoid() + ""));

        asyncTask.execute("http://app-service.example/service/EHeartService.asmx/share_setinfo");
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);

        // Replies are told apart only by the URL they were sent to, so the strings here must match
        // the ones used in getDetail and addScore.
        if ("http://app-service.example/service/EHeartService.asmx/member_flaginfo".equals(url)) {
            jsonInfo = JsonUtil.readObjectFromJson(result, XigangFellowshipDetailRetInfo.class);
            if (jsonInfo != null && jsonInfo.isSucc()) {
                String photo = jsonInfo.getUserface();
                // A relative path that starts with "/UploadFiles" gets the file host prepended.
                // Any other value, absolute or empty, goes to Glide unchanged, and the placeholder
                // covers the load.
                if (!TextUtils.isEmpty(photo) && photo.indexOf("/UploadFiles") == 0)
                    photo = "http://files-host.example" + photo;

                Glide.with(FellowshipDetailActivity.this).load(photo).asBitmap().centerCrop()
                        .placeholder(R.mipmap.xigang_fellowship_header_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(
                        img_header);
                txt_name.setText(jsonInfo.getRealname());
                txt_campany.setText(jsonInfo.getDanwei());
                txt_place.setText(jsonInfo.getZhiwu());

                // 未公开手机号且非本人查看时，隐藏中间几位
                String tele = jsonInfo.getMobile();
                // Example: "13812345678" has length 11, substring(3,8) is "12345", and the result
                // is "138******678". A number shorter than 8 characters, or a null one, is shown
                // as an empty string.
                if (jsonInfo.getMobileflag() == 0 && !eaApp.getCurUser().getUsername().equals(itemInfo.getUsername()))
                    tele = (tele != null && tele.length() >= 8) ? tele.replace(tele.substring(3, 8), "******") : "";
                txt_tele.setText(tele);
                txt_duties.setText(jsonInfo.getHuineizhiwu());
                // Each optional row uses the same rule: it is visible with its value when its flag
                // equals 1 or the viewer owns the profile, and GONE otherwise. The six rows that
                // follow repeat this rule with their own flags.
                if (jsonInfo.getSexflag() == 1 || eaApp.getCurUser().getUsername().equals(itemInfo.getUsername())) {
                    linear_sex.setVisibility(View.VISIBLE);
                    txt_sex.setText(jsonInfo.getSex());
                } else
                    linear_sex.setVisibility(View.GONE);
                if (jsonInfo.getNationflag() == 1 || eaApp.getCurUser().getUsername().equals(itemInfo.getUsername())) {
                    linear_native.setVisibility(View.VISIBLE);
                    txt_native.setText(jsonInfo.getNation());
                } else
                    linear_native.setVisibility(View.GONE);
                if (jsonInfo.getBirthdayflag() == 1 || eaApp.getCurUser().getUsername().equals(itemInfo.getUsername())) {
                    linear_birthday.setVisibility(View.VISIBLE);
                    txt_birthday.setText(jsonInfo.getBirthday());
                } else
                    linear_birthday.setVisibility(View.GONE);
                if (jsonInfo.getEducationalflag() == 1 || eaApp.getCurUser().getUsername().equals(itemInfo.getUsername())) {
                    linear_education.setVisibility(View.VISIBLE);
                    txt_education.setText(jsonInfo.getEducational());
                } else
                    linear_education.setVisibility(View.GONE);
                if (jsonInfo.getZyzcflag() == 1 || eaApp.getCurUser().getUsername().equals(itemInfo.getUsername())) {
                    linear_job.setVisibility(View.VISIBLE);
                    txt_job.setText(jsonInfo.getZyzc());
                } else
                    linear_job.setVisibility(View.GONE);
                if (jsonInfo.getDangpaiflag() == 1 || eaApp.getCurUser().getUsername().equals(itemInfo.getUsername())) {
                    linear_political.setVisibility(View.VISIBLE);
                    txt_political.setText(jsonInfo.getDangpai());
                } else
                    linear_political.setVisibility(View.GONE);
                if (jsonInfo.getShehuizhiwuflag() == 1 || eaApp.getCurUser().getUsername().equals(itemInfo.getUsername())) {
                    linear_work.setVisibility(View.VISIBLE);
                    txt_work.setText(jsonInfo.getShehuizhiwu());
                } else
                    linear_work.setVisibility(View.GONE);
            }
        } else if ("http://app-service.example/service/EHeartService.asmx/share_setinfo".equals(url)) {
            CommonAsyncTaskRetInfoVO jsonRet = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            // Only an explicit failure shows the server message. A successful or unparsable reply
            // is silently ignored.
            if (jsonRet != null && !jsonRet.isSucc())
                CommonUtils.showToast(FellowshipDetailActivity.this, jsonRet.getMsg(), Toast.LENGTH_LONG);
        }
    }

    /**
     * The left button handles exit and the right button handles sharing; the right text is unused.
     */
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            // Mirrors onBackPressed so that both exit paths report the edit to the caller.
            if (flag)
                setResult(RESULT_OK);

            doFinish();
        }

        @Override
        public void onRightImgClicked() {
            showShare();
        }

        @Override
        public void onRightTextClicked() {

        }
    };

    private void showShare() {
        if (jsonInfo == null)
            return;
        // The shared image is the member's card, found by infoid, and the same address is used as
        // the site URL.
        String imageUrl = "http://app-service.example/UploadFiles/card/" + jsonInfo.getInfoid() + ".jpg";

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        //分享网络图片
        oks.setImageUrl(imageUrl);
        // site是分享此内容的网站名称
        oks.setSite(getResources().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(imageUrl);

        // Only a completed share awards the score through addScore. Errors and cancellations do
        // nothing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
        oks.show(FellowshipDetailActivity.this);
    }

    @Override
    public void onBackPressed() {
        // setResult must come before the activity finishes, or the caller will not receive
        // RESULT_OK.
        if (flag)
            setResult(RESULT_OK);
        super.onBackPressed();
        doFinish();
    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK counts here, whatever the request code, though this screen starts only
        // request 0.
        if (resultCode == RESULT_OK) {
            flag = true;
            getDetail();
        }
    }

}
