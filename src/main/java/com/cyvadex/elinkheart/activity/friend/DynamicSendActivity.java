/*
 * Composes a friend-circle post from text plus up to 9 pictures. Pictures come from AlbumActivity
 * under request code 100, with the number of free slots passed as a string, and are appended to
 * pictureList, which the grid adapter shares. Sending has three paths: with nothing to send it
 * only shows a toast; text alone posts at once; with pictures a background task re-saves each
 * image as a JPEG and uploads them. The upload reply's message is then used as the pic value of
 * the post. Both network replies arrive through onAsyncTaskResult and are told apart by URL.
 * Leaving asks for confirmation when text or pictures would be lost.
 */
package com.cyvadex.elinkheart.activity.friend;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.FileOperation;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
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

/**
 * 发送朋友圈界面
 */
public class DynamicSendActivity extends BaseActivity {

	private EditText edit_content;
	private GridView my_gridview;
	private DynamicPictureAdapter adapter;
	private ArrayList<String> pictureList;
	private AlertPopup popup;
	private PictureScanPopup picturePopup;
	private SexListPopup deletePopup;

	/**
	 * Index of the picture waiting for delete confirmation; -1 means none is pending.
	 */
	private int deleteIndex = -1;
	private PermissionsChecker mPermissionsChecker;

	private SexListPopup.OnSexListener onDeleteListener
			= new SexListPopup.OnSexListener() {
		@Override
		public void onCheck(String sex, int type) {
			// The values of the chosen option are not examined: any pick from the popup removes
			// the pending picture and resets the index to -1.
			if (deleteIndex != -1){
				pictureList.remove(deleteIndex);
				adapter.setData(pictureList);
				deleteIndex = -1;
			}
			deletePopup.dismiss();
		}
	};

	private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
		@Override
		public void onOk() {
			popup.dismiss();
			doFinish();
		}
	};

	private DynamicPictureAdapter.OnAddPictureListener listener
			= new DynamicPictureAdapter.OnAddPictureListener() {
		@Override
		public void onAdd(int position) {
			// The adapter's extra cell after the last picture acts as the add button, so its
			// position equals the list size.
			if (position == pictureList.size()){
				String[] PERMISSIONS_STORAGE =  {Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE};
				if (mPermissionsChecker.lacksPermissions(PERMISSIONS_STORAGE)) {
					startPermissionsActivity(PERMISSIONS_STORAGE);
				}else {
					// Free slots under the cap of 9. With 3 pictures, for example, "6" is passed
					// to AlbumActivity, which parses it as its limit. With 9 pictures nothing
					// opens.
					int maxCount = 9 - pictureList.size();
					if (maxCount > 0)
						doStartActivityForResult(DynamicSendActivity.this, AlbumActivity.class, 100, maxCount + "");
				}
			}else {
				// Any other position previews that picture in a centered popup, with the window
				// dimmed to half opacity.
				setWindowAlpha(0.5f);
				picturePopup.setPicture(pictureList.get(position));
				picturePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
			}
		}

		@Override
		public void onDelete(int position) {
			// Positions at or past the list size, meaning the add cell, cannot be deleted.
			if (position < pictureList.size()){
				deleteIndex = position;
				setWindowAlpha(0.5f);
				deletePopup.setArrayDate(getResources().getStringArray(R.array.delete_array));
				deletePopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_dynamic);
		initView();
	}

	@Override
	protected void initMessageHandler(){

	}

	private void initView(){

		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.circle_friend_title);
		topBar.setRightTxtVisibility(View.VISIBLE);
		topBar.setRightTextContent(R.string.comment_ok);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

		edit_content = (EditText)findViewById(R.id.edit_content);
		my_gridview = (GridView)findViewById(R.id.my_gridview);

		popup = new AlertPopup(this);
		popup.setOnAlertListener(onAlertListener);
		popup.setOnDismissListener(onDismissListener);

		picturePopup = new PictureScanPopup(this);
		picturePopup.setOnDismissListener(onDismissListener);

		deletePopup = new SexListPopup(this);
		deletePopup.setOnSexListener(onDeleteListener);
		deletePopup.setOnDismissListener(onDismissListener);

		pictureList = new ArrayList<>();
		// The adapter holds the same list object this activity changes; its cap of 9 matches the
		// one used in onAdd.
		adapter = new DynamicPictureAdapter(this, pictureList, 9, 4);
		adapter.setOnAddPictureListener(listener);
		my_gridview.setAdapter(adapter);

		mPermissionsChecker = new PermissionsChecker(this);
	}

	private void send(){
		// Text made only of an empty string counts as no text; with pictures present, the post
		// itself is sent later from onAsyncTaskResult.
		if (TextUtils.isEmpty(edit_content.getText().toString())
				&& pictureList.size() == 0){
			CommonUtils.showToast(this, getResources()
					.getString(R.string.circle_friend_send_empty), Toast.LENGTH_LONG);
			return;
		} else if (pictureList.size() == 0){
			sendMsg("");
		}else {
			sendPicture();
		}
	}

	/**
	 * pic is either the server message from the picture upload or an empty string for text-only
	 * posts; video, videopic and url are always sent empty.
	 */
	private void sendMsg(String pic){

		String content = edit_content.getText().toString();

		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("msg", content));
		params.add(new BasicNameValuePair("pic", pic));
		params.add(new BasicNameValuePair("video", ""));
		params.add(new BasicNameValuePair("videopic", ""));
		params.add(new BasicNameValuePair("url", ""));
		params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));

		new BaseAsyncTask(this, params, true).execute("http://www.server.example/interface/interface_public.asmx/addfriendcircle");
	}

	private void sendPicture(){
		new AsyncTask<Void, List<File>, List<File>>(){
			@Override
			protected void onPreExecute() {
				showProgressDialog("");
				super.onPreExecute();
			}

			@Override
			protected List<File> doInBackground(Void... params) {
				// Creates the image directory if it is absent, since each re-saved picture is
				// written there.
				if (!new File(eaApp.getImgDir()).exists())
					FileOperation.createDir(eaApp.getImgDir());

				List<File> imgs = new ArrayList<>();
				for (int i = 0 ; i < pictureList.size(); i++){
					// Each selected image is reloaded and saved as a new JPEG named by the current
					// millisecond. Images whose save returns null are left out, so the uploaded
					// list can be shorter than pictureList.
					String path = PictureUtil.saveFile(
							PictureUtil.getimage(pictureList.get(i)),
							eaApp.getImgDir(), System.currentTimeMillis() + ".jpg");
					if (path != null) {
						imgs.add(new File(path));
					}
				}

				return imgs;
			}

			@Override
			protected void onPostExecute(List<File> files) {
				// Runs on the UI thread; the upload result returns through onAsyncTaskResult under
				// the upload URL.
				new PostFileAsyncTask(DynamicSendActivity.this, files).execute("1");
				super.onPostExecute(files);
			}
		}.execute();
	}

	@Override
	public void onAsyncTaskResult(String apiURL, String str) {
		super.onAsyncTaskResult(apiURL, str);

		// Upload reply: on success its message becomes the pic parameter of the post. On failure
		// the progress dialog is closed, and the server message is shown when the JSON could be
		// parsed.
		if ("http://www.portal.example/interface/acceptimg.ashx" .equals(apiURL)){
			CommonAsyncTaskRetInfoVO vo = JsonUtil.readObjectFromJson(str, CommonAsyncTaskRetInfoVO.class);
			if (vo != null && vo.isSucc()){
				sendMsg(vo.getMsg());
			}else {
				dismissProgressDialog("");
				if (vo != null)
					CommonUtils.showToast(this, vo.getMsg(), Toast.LENGTH_LONG);
			}
		}else if ("http://www.server.example/interface/interface_public.asmx/addfriendcircle" .equals(apiURL)){
			CommonAsyncTaskRetInfoVO vo = JsonUtil.readObjectFromJson(str, CommonAsyncTaskRetInfoVO.class);
			// Post reply: on success it shows the server message, sets RESULT_OK for the opener
			// and finishes; on failure it only shows the message.
			if (vo != null && vo.isSucc()){
				CommonUtils.showToast(this, vo.getMsg(), Toast.LENGTH_LONG);
				setResult(Activity.RESULT_OK);
				doFinish();
			}else if (vo != null) {
				CommonUtils.showToast(this, vo.getMsg(), Toast.LENGTH_LONG);
			}
		}
	}

	private TopBarViewHolder.OnTopButtonClickedListener
			onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onLeftImgClicked() {
			showAlert();
		}

		@Override
		public void onRightImgClicked() {

		}

		@Override
		public void onRightTextClicked() {
			send();
		}
	};

	@Override
	public void onBackPressed() {
		showAlert();
	}

	private void showAlert(){

		String content = edit_content.getText().toString();
		// Asks for confirmation only when there is text or at least one picture, otherwise leaves
		// at once; confirming finishes through onAlertListener.
		if (pictureList.size() > 0 || !TextUtils.isEmpty(content)){
			setWindowAlpha(0.5f);
			popup.setValue(getResources()
					.getString(R.string.dialog_content));
			popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
		}else {
			doFinish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100){
				// Returned paths are appended after the pictures already chosen.
				ArrayList<String> list = data.getStringArrayListExtra("selected");
				if (list != null && list.size() > 0){
					pictureList.addAll(list);
					adapter.setData(pictureList);
				}
			}
		}
	}
}
