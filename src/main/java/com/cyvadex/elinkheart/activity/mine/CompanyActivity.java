/*
 * Shows and edits the company user's profile: display name, avatar, account name, company name and
 * role icon. On start it fetches the profile from the portal service. onAsyncTaskResult fills the
 * views and copies the data into the app's current user, the local user table, the RongIM user
 * cache and the "config" preferences. Tapping the avatar opens a menu to take or pick a photo.
 * PhotoUtils returns the picture through onActivityResult, and the file is kept in sdcardTempFile.
 * The top-bar save action uploads that file first, if there is one. It then sends the update
 * request with the uploaded path, or with an empty userface when no photo was picked.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.db.controller.UserController;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.GetCompanyRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;
import com.cyvadex.rongcloud.chat.SealUserInfoManager;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.server.utils.photo.PhotoUtils;
import com.cyvadex.rongcloud.chat.server.widget.BottomMenuDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompanyActivity extends BaseActivity {

    private XCRoundRectImageView img_header;
    /**
     * Null until a photo is chosen; modifyPicture uses it to decide whether to upload before
     * saving.
     */
    private File sdcardTempFile;
    private PhotoUtils photoUtils;
    private BottomMenuDialog dialog;
    private Bitmap photo;
    private ImageView img_role;
    private TextView txt_username,txt_all_company;
    private EditText txt_company_user;
    private RequestManager glideMng;
    private UserController controller;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Read once in initView; both requests take the username and other fields from it.
     */
    private UserVo curUser;

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        initView();
    }


    /**
     * 初始化
     */
    private void initView(){
        // Must be set before getCompanyInfo, which reads the username from it.
        curUser = eaApp.getCurUser();
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.personal_title);
        topBar.setRightTextContent(R.string.person_right);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        img_header = findViewById(R.id.img_header);
        img_role = findViewById(R.id.img_role);
        txt_username = findViewById(R.id.txt_username);
        txt_company_user = findViewById(R.id.txt_company_user);
        txt_all_company = findViewById(R.id.txt_all_company);
        img_header.setOnClickListener(myClickListener);
        glideMng = Glide.with(this);
        controller = new UserController(this);
        // These preferences hold the login phone, id, nickname and portrait path written after a
        // successful fetch.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        getCompanyInfo();
        // Creates photoUtils, which showPhotoDialog and onActivityResult rely on, so it must run
        // before the avatar can be tapped.
        setPortraitChangeListener();
    }
    /**
     * 获取企业用户信息
     */
    private void getCompanyInfo(){
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("userName", curUser.getUsername()));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, pairs, true);
        baseAsyncTask.execute("http://portal.example/interface/interface_public.asmx/getcompanyuserinfo");
    }
    /**
     * 修改企业用户信息
     */
    private void modifyPersonal(String userFace) {
        // The display name is taken from the editable field, so the user's unsaved edits are what
        // gets sent.
        String nickName = txt_company_user.getText().toString();
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("userid", curUser.getUserid()+""));
        pairs.add(new BasicNameValuePair("username", curUser.getUsername()));
        // Either the path returned by the upload or an empty string when no new photo was picked.
        pairs.add(new BasicNameValuePair("userface", userFace));
        pairs.add(new BasicNameValuePair("mobile", curUser.getMobile()));
        pairs.add(new BasicNameValuePair("realname", nickName));
        // companyname comes from curUser.getDepart(), not from a field on this screen.
        pairs.add(new BasicNameValuePair("companyname", curUser.getDepart()));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, pairs, true);
        baseAsyncTask.execute("http://portal.example/interface/interface_public.asmx/updatecompanyuser");
    }
    /**
     * 修改头像
     */
    private void modifyPicture() {
        // With a photo, the save continues in onAsyncTaskResult once the upload replies; without
        // one, the update is sent at once.
        if (sdcardTempFile != null) {
            List<File> files = new ArrayList<>();
            files.add(sdcardTempFile);
            PostFileAsyncTask postFileAsyncTask = new PostFileAsyncTask(this, files);
            postFileAsyncTask.execute();
        } else {
            modifyPersonal("");
        }
    }

    @Override
    public void onAsyncTaskResult(String url, String jsonResult) {
        // The base class gets the result first; the branches below tell requests apart by
        // comparing the URL string with the one each request used.
        super.onAsyncTaskResult(url, jsonResult);
        if ("http://portal.example/interface/interface_public.asmx/getcompanyuserinfo".equals(url)) {  /* 获取个人基本信息 */
            GetCompanyRetInfo retInfo = JsonUtil.readObjectFromJson(jsonResult, GetCompanyRetInfo.class);
            if (retInfo != null && retInfo.isSucc()) {
                String pictureURL = retInfo.getUserface();
                // The header directory prefix is added only to a non-empty value; an empty or null
                // value is passed to Glide unchanged.
                if (!TextUtils.isEmpty(pictureURL)) {
                    pictureURL = PictureDivisionUtil.getPictureHeaderDir(pictureURL);
                }
                // The header placeholder image is set for the avatar load;
                // DiskCacheStrategy.SOURCE caches the original image data rather than the resized
                // result.
                glideMng.load(pictureURL).asBitmap().centerCrop().placeholder(R.mipmap.header_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into
                        (img_header);
                txt_company_user.setText(retInfo.getRealname());
                txt_username.setText(retInfo.getUsername());
                txt_all_company.setText(retInfo.getCompanyname());
                // The role icon is made visible first and hidden again when getRoleImg returns -1,
                // meaning no icon for that group.
                img_role.setVisibility(View.VISIBLE);
                int roleImg = PictureDivisionUtil.getRoleImg(retInfo.getGroupid());
                if (roleImg == -1) {
                    img_role.setVisibility(View.GONE);
                } else {
                    img_role.setImageResource(roleImg);
                }
                // 缓存用户基本信息
                eaApp.getCurUser().setUserid(retInfo.getUserid());
                eaApp.getCurUser().setUsername(retInfo.getUsername());
                eaApp.getCurUser().setDepart(retInfo.getCompanyname());
                eaApp.getCurUser().setGroupid(retInfo.getGroupid());
                eaApp.getCurUser().setMobile(retInfo.getMobile());
                eaApp.getCurUser().setRealname(retInfo.getRealname());
                eaApp.getCurUser().setUserface(retInfo.getUserface());
                eaApp.getCurUser().setTuisongflag(retInfo.getTuisongflag());
                // Saves the updated current user to the local user table.
                controller.insertOrUpdateInfo(eaApp.getCurUser());
                // The RongIM portrait URI is built with SealUserInfoManager's path helper, and the
                // chat user id is the account username.
                Uri uri = Uri.parse(SealUserInfoManager.getPictureHeaderDir(retInfo.getUserface()));
                UserInfo personalInfo = new UserInfo(retInfo.getUsername(), retInfo.getRealname(), uri);
                // 更新用户信息
                RongIM.getInstance().refreshUserInfoCache(personalInfo);
                // 保存数据
                editor.putString("loginphone", retInfo.getMobile());
                editor.putString("loginid", retInfo.getUsername());
                editor.putString("loginnickname", retInfo.getRealname());
                editor.putString("loginPortrait", PictureDivisionUtil.getPictureHeaderDir(retInfo.getUserface()));
                // apply() writes the preferences asynchronously without blocking the UI thread.
                editor.apply();
            }
        } else if ("http://portal.example/interface/interface_public.asmx/updatecompanyuser".equals(url)) {   /*修改企业用户信息*/
            CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(jsonResult,
                    CommonAsyncTaskRetInfoVO.class);
            // Success and failure both show the server message; an unparsable response shows
            // nothing.
            if (retInfo != null && retInfo.isSucc()) {
                CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
            } else if (retInfo != null) {
                CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }
        } else if ("http://www.portal.example/interface/acceptimg.ashx".equals(url)) { /*上传头像*/
            CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(jsonResult,
                    CommonAsyncTaskRetInfoVO.class);
            if (retInfo != null && retInfo.isSucc()) {
                // On a successful upload the response message is used as the new userface value,
                // which chains into the profile update.
                modifyPersonal(retInfo.getMsg());
            } else if (retInfo != null) {
                CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * topbar监听
     */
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
                // This one save action sends both the avatar and the text fields, through
                // modifyPicture.
                modifyPicture();
        }

    };

    /**
     * 修改头像
     * */
    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // A null URI or empty path is ignored, so the previous choice and preview stay in
                // place.
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    // A later pick replaces the earlier file; nothing is uploaded until save is
                    // tapped.
                    sdcardTempFile = new File(uri.getPath());
                    photo = PictureUtil.getimage(uri.getPath());
                    // Shows only a local preview; showHead skips a null bitmap, for example when
                    // decoding failed.
                    showHead(photo);
                }
            }

            @Override
            public void onPhotoCancel() {

            }

        });
    }

    private void showPhotoDialog() {
        // Any dialog still showing is dismissed before a new one replaces the field, so no open
        // dialog is left without a reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(this);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The confirm button takes a photo with the camera; the middle button picks one
                // from the gallery.
                photoUtils.takePicture(CompanyActivity.this,eaApp);
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                photoUtils.selectPicture(CompanyActivity.this,eaApp);
            }
        });
        dialog.show();
    }

    private void showHead(Bitmap photo) {
        if (photo != null) {
            img_header.setImageBitmap(photo);
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_header:
                    showPhotoDialog();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照、相册、裁剪的请求码交给 PhotoUtils 处理
        switch (requestCode) {
            // Other request codes are left alone and pass only through the super call above.
            case 2:
            case 3:
            case 4:
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
        }

    }
}
