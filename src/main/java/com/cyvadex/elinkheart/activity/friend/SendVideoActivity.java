/*
 * Publishes a video post to the friend circle in two requests. initView reads the local video and
 * thumbnail paths from the intent and previews the thumbnail. The top bar's right text starts
 * sendPicture, which uploads both files. onAsyncTaskResult routes each reply by its request
 * address: the upload reply yields server paths that sendMsg posts with the typed text, and that
 * post's success returns RESULT_OK and closes the screen. The back key and the top bar's left
 * button both ask before discarding.
 */
package com.cyvadex.elinkheart.activity.friend;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendVideoActivity extends BaseActivity {
    private EditText edit_content;
    private ImageView img_thumb;

    private RequestManager glideMng;
    private AlertPopup popup;

    private String videoDir;
    private String thumbDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_dynamic_video);

        initView();
    }

    /**
     * Results arrive through onAsyncTaskResult, so no message handler is set up.
     */
    @Override
    protected void initMessageHandler() {

    }

    private void initView() {
        // Both extras are local file paths: Glide loads the thumbnail path directly, and
        // sendPicture later uploads both files.
        videoDir = getIntent().getStringExtra("video");
        thumbDir = getIntent().getStringExtra("thumb");

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.circle_friend_title);
        topBar.setRightTxtVisibility(View.VISIBLE);
        topBar.setRightTextContent(R.string.comment_ok);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        edit_content = (EditText) findViewById(R.id.edit_content);
        img_thumb = (ImageView) findViewById(R.id.img_thumb);

        //提示框
        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);

        glideMng = Glide.with(this);
        glideMng.load(thumbDir)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.news_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_thumb);
    }

    /**
     * Sends the post with pic and url left empty, so the thumbnail goes only in videopic; callers
     * pass the thumbnail first and the video second.
     */
    private void sendMsg(String thumbUrl, String videoUrl) {
        String content = edit_content.getText().toString();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        NameValuePair valuePair = new BasicNameValuePair("msg", content);
        NameValuePair picPair = new BasicNameValuePair("pic", "");
        NameValuePair videoPair = new BasicNameValuePair("video", videoUrl);
        NameValuePair thumbPair = new BasicNameValuePair("videopic", thumbUrl);
        NameValuePair urlPair = new BasicNameValuePair("url", "");
        NameValuePair usernamePair = new BasicNameValuePair("username", eaApp.getCurUser().getUsername());

        params.add(valuePair);
        params.add(picPair);
        params.add(videoPair);
        params.add(thumbPair);
        params.add(urlPair);
        params.add(usernamePair);

        new BaseAsyncTask(this, params, true).execute("http://www.portal.example/interface/interface_public.asmx/addfriendcircle");
    }

    /**
     * Uploads the thumbnail, then the video. The server's reply comes back to onAsyncTaskResult
     * under the upload address, and that reply starts the second request.
     */
    private void sendPicture() {
        List<File> fileList = new ArrayList<>();

        File thumbFile = new File(thumbDir);
        File videoFile = new File(videoDir);

        fileList.add(thumbFile);
        fileList.add(videoFile);

        new PostFileAsyncTask(this, fileList).execute();
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        if ("http://www.portal.example/interface/acceptimg.ashx".equals(url)) {
            CommonAsyncTaskRetInfoVO info = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            if (info != null && info.isSucc()) {
                // The reply message lists the stored paths joined by a comma. Only exactly two
                // parts continue; with any other count nothing further runs here.
                String[] address = info.getMsg().split(",");
                if (address.length == 2) {
                    // These locals shadow the fields, so the fields keep the local paths.
                    String videoDir = "", videoImg = "";
                    for (int i = 0; i < address.length; i++) {
                        // The reply's order is not relied on: both "t.jpg,v.mp4" and "v.mp4,t.jpg"
                        // give video v.mp4 and thumbnail t.jpg.
                        if (address[i].contains(".mp4")) {
                            videoDir = address[i];
                        } else {
                            videoImg = address[i];
                        }
                    }
                    sendMsg(videoImg, videoDir);
                }
            } else {
                // Only a failed upload clears the progress dialog here, and a reply that cannot be
                // parsed shows no toast.
                dismissProgressDialog("");
                if (info != null) {
                    CommonUtils.showToast(this, info.getMsg(), Toast.LENGTH_LONG);
                }
            }
        } else if ("http://www.portal.example/interface/interface_public.asmx/addfriendcircle".equals(url)) {
            CommonAsyncTaskRetInfoVO info = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            if (info != null && info.isSucc()) {
                CommonUtils.showToast(this, info.getMsg(), Toast.LENGTH_LONG);

                // RESULT_OK tells the opening screen that a post was added.
                setResult(RESULT_OK);
                doFinish();
            } else if (info != null) {
                CommonUtils.showToast(this, info.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            // Confirming the popup discards the draft: the popup closes and the screen finishes
            // without uploading.
            popup.dismiss();
            doFinish();
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            showAlert();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {
            sendPicture();
        }
    };

    /**
     * The back key goes through the same confirmation as the top bar's left button, even when
     * nothing was typed.
     */
    @Override
    public void onBackPressed() {
        showAlert();
    }

    private void showAlert() {
        setWindowAlpha(0.5f);
        popup.setValue(getResources().getString(R.string.dialog_content));
        popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
    }
}
