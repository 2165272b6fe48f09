/*
 * Collects a feedback text, a mobile number and up to five picked pictures, then posts them as one
 * feedback record. Pictures come back from AlbumActivity through onActivityResult into
 * pictureList, which DynamicPictureAdapter shows; tapping a picture previews it, and deleting one
 * goes through a confirm popup that uses deleteIndex. On save with pictures, each is compressed to
 * a file in the app image folder and uploaded, and the upload reply, matched by URL in
 * onAsyncTaskResult, supplies the attachment value for a second request that sends the feedback.
 * Without pictures the feedback request goes out directly with an empty attachment. Leaving with
 * any input filled asks for confirmation first.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.FileOperation;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.library.util.RegularValidUtil;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.common.ui.view.SingleButton;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.adapter.friend.DynamicPictureAdapter;
import com.cyvadex.elinkheart.component.PictureScanPopup;
import com.cyvadex.elinkheart.component.SexListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**意见反馈
 * 
 *
 */
public class FeedbackActivity extends BaseActivity {

    private EditText edit_content; 
    private EditText edit_tele;
    private Button btn_save;
    
    private GridView my_gridview;
    /**
     * Local paths of the picked pictures, in display order; the adapter is handed this same list,
     * and its size decides which grid position counts as the add cell.
     */
    private ArrayList<String> pictureList;
    private DynamicPictureAdapter adapter;
    private PermissionsChecker mPermissionsChecker;
    private PictureScanPopup picturePopup;
    private SexListPopup deletePopup;
    /**
     * Position waiting for delete confirmation, or -1 when none; onDelete sets it and
     * onDeleteListener clears it after removing the picture.
     */
    private int deleteIndex = -1;

    /** 对话框 */
    private AlertPopup popup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_feedback_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        
        btn_save = (Button)findViewById(R.id.btn_save);
        edit_content = (EditText)findViewById(R.id.edit_content);
        edit_tele = (EditText)findViewById(R.id.edit_tele);
        my_gridview = (GridView)findViewById(R.id.my_gridview);
        btn_save.setOnClickListener(myOnClickListener);
        
        //图片
        pictureList = new ArrayList<String>();
        adapter = new DynamicPictureAdapter(this, pictureList, 5, 5);
        adapter.setOnAddPictureListener(listener);
        my_gridview.setAdapter(adapter);

        //对话框
        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        // All three popups share onDismissListener, so closing any of them restores full window
        // alpha and runs setEnable(true).
        popup.setOnDismissListener(onDismissListener);
        picturePopup = new PictureScanPopup(this);//图片预览区
        picturePopup.setOnDismissListener(onDismissListener);
        deletePopup = new SexListPopup(this);
        deletePopup.setOnSexListener(onDeleteListener);
        deletePopup.setOnDismissListener(onDismissListener);

        mPermissionsChecker = new PermissionsChecker(this);

    }
    
    //图片删除的对话框
    private SexListPopup.OnSexListener onDeleteListener = new SexListPopup.OnSexListener() {
        @Override
        public void onCheck(String textValue, int idValue) {

            // The chosen text and id are not read; confirming removes the picture at the pending
            // index, refreshes the grid and resets the index, so a repeated callback removes
            // nothing.
            if(deleteIndex!=-1){
                pictureList.remove(deleteIndex);
                adapter.setData(pictureList);
                deleteIndex = -1;
            }
            // Dismissing here also fires onDismissListener, which undoes the dimming and re-runs
            // setEnable(true).
            deletePopup.dismiss();
        }
    };
    
    /** 底部监听事件 */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_save) {//保存
                send();
            }
        }
    };
    
    //发送
    private void send(){
        
        String content = edit_content.getText().toString();
        String tele = edit_tele.getText().toString();
        
        if(TextUtils.isEmpty(content)){
            CommonUtils.showToast(this, getResources().getString(R.string.mine_feedback_question_hint), Toast.LENGTH_LONG);
            return;
        }
        // Content shorter than ten characters gets the same hint as empty content; for example, a
        // nine-character message is rejected here.
        if(content.length()<10){
            CommonUtils.showToast(this, getResources().getString(R.string.mine_feedback_question_hint), Toast.LENGTH_LONG);
            return;
        }
        if(TextUtils.isEmpty(tele)){
            CommonUtils.showToast(this, getResources().getString(R.string.mine_feedback_tele_hint), Toast.LENGTH_LONG);
            return;
        }
        // Checks run in order and stop at the first failure, so at most one toast shows: content
        // first, then phone presence, then phone format.
        if(!RegularValidUtil.isMobileNO(tele)){
            CommonUtils.showToast(this, getResources().getString(R.string.forget_phone_edit_error), Toast.LENGTH_LONG);
            return;
        }
        
        // With no pictures the feedback goes out at once with an empty attachment; otherwise the
        // upload runs first and its reply triggers sendMsg.
        if(pictureList.size()==0){
            sendMsg("");
        }else{
            sendPicture();
        }
    }
    
    //发消息
    private void sendMsg(String pic){
        // The fields are read again at send time, so after an upload this sends whatever the boxes
        // hold at that moment.
        String content = edit_content.getText().toString();
        String tel = edit_tele.getText().toString();
        
        List<NameValuePair> valuePairList = new ArrayList<NameValuePair>();
        // Needs a current user from eaApp; pic is either the upload reply message or an empty
        // string.
        valuePairList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));//用户名
        valuePairList.add(new BasicNameValuePair("content", content));//意见内容
        valuePairList.add(new BasicNameValuePair("pic", pic));//附件
        valuePairList.add(new BasicNameValuePair("tel", tel));//电话
        new BaseAsyncTask(this, valuePairList, true).execute(new String[]{"http://www.server.example/interface/interface_public.asmx/addyijianfankui"});
    }
    
    private void sendPicture(){
        new AsyncTask<Void, List<File>, List<File>>() {

            @Override
            protected void onPreExecute() {
                // The progress dialog opened here is closed on the upload-failure path in
                // onAsyncTaskResult.
                showProgressDialog("");
                super.onPreExecute();
            }

            @Override
            protected List<File> doInBackground(Void... params) {
                //判断文件夹是否存在,不存在创建
                File file = new File(eaApp.getImgDir());
                if (!file.exists()) {
                    FileOperation.createDir(eaApp.getImgDir());
                }

                List<File> files = new ArrayList<File>();
                for(int i= 0;i<pictureList.size();i++){
                    // Each picture is reduced through PictureUtil.getimage and saved under a name
                    // built from the current millisecond; saves that return null are skipped, so
                    // the list can be shorter than pictureList.
                    String filePath = PictureUtil.saveFile(PictureUtil.getimage(pictureList.get(i)), eaApp.getImgDir(), System.currentTimeMillis() + ".jpg");
                    if (filePath != null) {
                        files.add(new File(filePath));
                    }
                }
                return files;
            }

            @Override
            protected void onPostExecute(List<File> files) {

                // Runs on the main thread; the upload result arrives later through
                // onAsyncTaskResult.
                PostFileAsyncTask task = new PostFileAsyncTask(FeedbackActivity.this, files);
                task.execute();

                super.onPostExecute(files);
            }
        }.execute();
    }
    
    @Override
    public void onAsyncTaskResult(String url, String jsonResult) {
        super.onAsyncTaskResult(url, jsonResult);
        // Upload reply: on success its message becomes the pic parameter of the feedback request;
        // on failure the dialog closes and the server message is shown if the reply parsed.
        if ("http://www.portal.example/interface/acceptimg.ashx".equals(url)) {
           
            CommonAsyncTaskRetInfoVO retInfoVO = JsonUtil.readObjectFromJson(jsonResult, CommonAsyncTaskRetInfoVO.class);
            
            if(retInfoVO!=null&&retInfoVO.isSucc()){
                sendMsg(retInfoVO.getMsg());
            }else{
                dismissProgressDialog("");
                if(retInfoVO!=null){
                    CommonUtils.showToast(this,retInfoVO.getMsg(),Toast.LENGTH_LONG);
                }
            }
            
        } else if ("http://www.server.example/interface/interface_public.asmx/addyijianfankui".equals(url)) {
               
            CommonAsyncTaskRetInfoVO retInfoVO = JsonUtil.readObjectFromJson(jsonResult, CommonAsyncTaskRetInfoVO.class);
            // Success shows the server message and closes the page; a parsed failure only shows
            // the message and leaves the form filled for another try, while an unparsable reply
            // shows nothing.
            if(retInfoVO!=null&&retInfoVO.isSucc()){
                CommonUtils.showToast(this,retInfoVO.getMsg(),Toast.LENGTH_LONG);
                doFinish();
            }else if(retInfoVO!=null){
                CommonUtils.showToast(this,retInfoVO.getMsg(),Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void initMessageHandler() {

    }
    
    /** 添加图片的监听事件 */
    private DynamicPictureAdapter.OnAddPictureListener listener = new DynamicPictureAdapter.OnAddPictureListener() {

        @Override
        public void onAdd(int position) {

            // Position equal to the picture count is the add cell; any smaller position is an
            // existing picture, which opens the preview.
            if(position==pictureList.size()){
                //获取权限
                String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                // If camera or storage permission is missing, only the permission request starts,
                // and the user has to tap add again afterwards.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity(PERMISSIONS);
                }else{              
                    // Free slots out of five, sent as text to AlbumActivity under request code
                    // 100; for example, with 2 pictures it asks for up to 3, and with 5 nothing
                    // opens.
                    int selectedSize = 5-pictureList.size();
                    if (selectedSize > 0) {
                        doStartActivityForResult(FeedbackActivity.this, AlbumActivity.class, 100, selectedSize+"");
                    }
                }
             
            }else{
                // Disables save and dims the window while previewing; onDismissListener undoes
                // both.
                setEnable(false);
                setWindowAlpha(0.5f);
                picturePopup.setPicture(pictureList.get(position));
                picturePopup.showAtLocation(mContentView, Gravity.CENTER,0,0);
            }
          
        }

        @Override
        public void onDelete(int position) {
            // Positions at or past the list size, such as the add cell, are ignored.
            if(position<pictureList.size()){
                setEnable(false);
                deleteIndex = position;
                setWindowAlpha(0.5f);
                deletePopup
                        .setArrayDate(getResources().getStringArray(R.array.delete_array));
                deletePopup.showAtLocation(mContentView, Gravity.BOTTOM, 0,
                        0);
            }
         
        }
    };
    
    
    /**
     * 处理对话框的按钮事件
     */
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {

        @Override
        public void onOk() {
            // Confirming the discard dialog closes it, then the page.
            popup.dismiss();
            doFinish();
        }
    };
    
    //page点击返回键
    private void showAlert(){
        String content = edit_content.getText().toString();
        String tel = edit_tele.getText().toString();
        // Any picked picture or non-empty text counts as unsaved input and needs confirmation; an
        // empty form closes at once.
        if(pictureList.size()>0||!TextUtils.isEmpty(content)||!TextUtils.isEmpty(tel)){//值不为空
            setWindowAlpha(0.5f);
            popup.setValue(this.getResources().getString(R.string.dialog_content));
            popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }else{
            doFinish();
        }
    }

    /** 顶部监听事件 */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            showAlert();
        }

        @Override
        public void onRightTextClicked() {
        }

        @Override
        public void onRightImgClicked() {

        }
    };
    
    @Override
    public void onBackPressed() { 
        // The system back key follows the same confirm rule as the top-left button.
        showAlert();
    }
    
    /**
     * 设置页面监听是否启用
     */
    private void setEnable(boolean isDelay) {
        // false disables the save button outright; true does not call setEnabled but passes the
        // button to SingleButton.ondelay with 1.
        if (isDelay) {
            SingleButton.ondelay(btn_save,1);
        } else {
            btn_save.setEnabled(isDelay);
        }

    }
    
    /**
     * 处理Popup隐藏事件
     */
    public PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
            setEnable(true);
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for the album request code 100 are used; picked paths arrive in
        // the selected extra and are appended after the existing ones.
        if (Activity.RESULT_OK == resultCode) {
            if(requestCode == 100){ 
                ArrayList<String> images = data.getStringArrayListExtra("selected");//多选
                if (images != null && images.size() > 0) {
                    pictureList.addAll(images);
                    adapter.setData(pictureList);
                }
            }
        }
    }
}
