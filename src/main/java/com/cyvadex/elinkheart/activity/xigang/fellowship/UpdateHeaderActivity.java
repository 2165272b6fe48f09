/*
 * Lets the user replace the avatar of the person passed in the detailInfo extra. The current
 * picture is shown with Glide, and the reset button opens a bottom menu that takes or picks a
 * photo through PhotoUtils, whose callback keeps the chosen file and previews it. The top bar's
 * right text starts a two-step save: the file is uploaded, and the path returned by the upload is
 * sent with the username to the update service. Only after that succeeds does the activity finish
 * with RESULT_OK and the new path in the picture extra.
 */
package com.cyvadex.elinkheart.activity.xigang.fellowship;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipDetailRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.server.utils.photo.PhotoUtils;
import com.cyvadex.rongcloud.chat.server.widget.BottomMenuDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 西岗区工委-爱心招待所-修改头像
 */
public class UpdateHeaderActivity extends BaseActivity {

    private Button btn_reset;
    private XCRoundRectImageView img_header;

    private PhotoUtils photoUtils;
    /**
     * File chosen in the photo callback; while it is null, saving uploads nothing.
     */
    private File sdcardTempFile;//临时文件
    private Bitmap photo;
    private BottomMenuDialog dialog;

    /**
     * Picture path taken from the upload response and kept for the result intent once the update
     * call succeeds.
     */
    private String pictureUrl;
    private XigangFellowshipDetailRetInfo detailInfo;

    @Override
    protected void initMessageHandler() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_update_header);
        initView();
    }

    private void initView() {
        // Required, because detailInfo is read here for the avatar and later in modifyPersonal for
        // the username.
        detailInfo = (XigangFellowshipDetailRetInfo) getIntent().getSerializableExtra("detailInfo");

        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_fellowship_update_title);
        xigangTopBar.setRightTextContent(R.string.person_right);
        xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);
        img_header = (XCRoundRectImageView) findViewById(R.id.img_header);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoDialog();
            }
        });
        setPortraitChangeListener();

        //加载头像图片
        String pictureUrl = detailInfo.getUserface();
        if (!TextUtils.isEmpty(pictureUrl)) {
            // Paths beginning with /UploadFiles are relative, so the portal host is prefixed.
            // Other values are passed to Glide unchanged, and the placeholder shows until a
            // picture loads.
            if (pictureUrl.indexOf("/UploadFiles") == 0) {
                pictureUrl = "http://portal.example" + pictureUrl;
            }
        }
        Glide.with(this)
                .load(pictureUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.xigang_fellowship_header_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_header);
    }

    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // A null uri or an empty path is ignored, which leaves any earlier choice in
                // place.
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    sdcardTempFile = new File(uri.getPath());
                    // The preview is the bitmap from PictureUtil.getimage, while the file at the
                    // original path is what gets uploaded.
                    photo = PictureUtil.getimage(uri.getPath());
                    showHead(photo);
                }
            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }

    /**
     * 显示选择对话框
     */
    private void showPhotoDialog() {
        // Dismisses any menu still showing before building a new one, so only one is visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(this);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm takes a new photo and the middle option picks an existing one; each
                // dismisses the menu before launching.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                photoUtils.takePicture(UpdateHeaderActivity.this, eaApp);
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                photoUtils.selectPicture(UpdateHeaderActivity.this, eaApp);
            }
        });
        dialog.show();
    }

    /**
     * 显示头像至界面
     */
    private void showHead(Bitmap bitmap) {
        if (bitmap != null) {
            img_header.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 2, 3 and 4 are forwarded to PhotoUtils; other results are ignored.
        switch (requestCode) {
            case 3:
            case 4:
            case 2:
                photoUtils.onActivityResult(UpdateHeaderActivity.this, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    private void sendPicture() {
        if (sdcardTempFile != null) {
            List<File> fileList = new ArrayList<>();
            fileList.add(sdcardTempFile);

            PostFileAsyncTask postFileAsyncTask = new PostFileAsyncTask(this, fileList);
            postFileAsyncTask.execute(new String[0]);
        }
    }

    private void modifyPersonal(String pictureUrl) {
        List<NameValuePair> nameValues = new ArrayList<>();
        nameValues.add(new BasicNameValuePair("userface", pictureUrl));
        nameValues.add(new BasicNameValuePair("username", detailInfo.getUsername()));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValues, true);
        baseAsyncTask.execute("http://portal.example/interface/interface_public.asmx/updateuserface");
    }

    @Override
    public void onAsyncTaskResult(String url, String json) {
        super.onAsyncTaskResult(url, json);
        // Step one: a successful upload returns the stored picture path in msg, which is saved and
        // passed on to the update call. A failure shows the message and the save stops there.
        if ("http://www.portal.example/interface/acceptimg.ashx".equals(url)) {
            CommonAsyncTaskRetInfoVO retInfoVO = JsonUtil.readObjectFromJson(json, CommonAsyncTaskRetInfoVO.class);
            if (retInfoVO != null && retInfoVO.isSucc()) {
                pictureUrl = retInfoVO.getMsg();
                modifyPersonal(retInfoVO.getMsg());
            } else if (retInfoVO != null) {
                CommonUtils.showToast(this, retInfoVO.getMsg(), Toast.LENGTH_LONG);
            }
        } else if ("http://portal.example/interface/interface_public.asmx/updateuserface".equals(url)) {
            CommonAsyncTaskRetInfoVO retInfoVO = JsonUtil.readObjectFromJson(json, CommonAsyncTaskRetInfoVO.class);
            // Step two: on success, the progress dialog closes with the service message and the
            // new path goes back to the caller. On failure nothing happens and the screen stays
            // open.
            if (retInfoVO != null && retInfoVO.isSucc()) {
                dismissProgressDialog(retInfoVO.getMsg());

                Intent intent = new Intent();
                intent.putExtra("picture", pictureUrl);
                setResult(RESULT_OK, intent);
                doFinish();
            }
        }
    }

    /**
     * 顶部点击事件
     */
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightImgClicked() {

        }

        // Save runs the upload chain; it does nothing if no photo has been chosen.
        @Override
        public void onRightTextClicked() {
            sendPicture();
        }
    };

}
