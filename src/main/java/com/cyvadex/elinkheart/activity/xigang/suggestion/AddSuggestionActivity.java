/*
 * Collects a suggestion's title, content and up to six pictures and submits it to the web service.
 * save() checks the text fields and then either submits at once with an empty picture value, or
 * first shrinks each picture into a file in the app image folder on a background thread and
 * uploads the files. The upload reply is matched by URL in onAsyncTaskResult and supplies the
 * value that addSuggestion sends as pics. pictureList is shared by the grid adapter, the album
 * result, the delete popup and the upload step. A successful submit clears the form.
 */
package com.cyvadex.elinkheart.activity.xigang.suggestion;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.FileOperation;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.common.ui.view.MyGridView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.adapter.xigang.SuggestionPictureAdapter;
import com.cyvadex.elinkheart.component.PictureScanPopup;
import com.cyvadex.elinkheart.component.SexListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.XigangPostFileAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
 * 我要提议
 */
public class AddSuggestionActivity extends BaseActivity{

	private EditText txt_title;
	private EditText txt_content;
	private MyGridView my_gridview;
	private Button btn_ok;

	private SuggestionPictureAdapter adapter;
	/**
	 * Local paths of the chosen pictures, in grid order. The grid cell at index pictureList.size()
	 * is the add button.
	 */
	private ArrayList<String> pictureList;

	private PictureScanPopup picturePopup;
	private SexListPopup deletePopup;
	/**
	 * Index picked for deletion, held while the confirm popup is open; -1 means none.
	 */
	private int deleteIndex = -1; //删除点击的位置

	/**
	 * save() captures the title and content, and addSuggestion reads them later, so edits made
	 * while pictures upload are not sent.
	 */
	private String title = "";
	private String content = "";
	private PermissionsChecker mPermissionsChecker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xigang_activity_add_suggestion);
		initView();
	}
	
	private void initView(){
		xigangTopBar = new XigangTopBarViewHolder(this);
		xigangTopBar.setTitleImg(R.mipmap.xigang_add_suggestion_title);
		xigangTopBar.setRightTextContent(R.string.xigang_add_suggestion_right);
		xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);
		
		txt_title = (EditText) findViewById(R.id.txt_title);
		txt_content = (EditText) findViewById(R.id.txt_content);
		my_gridview = (MyGridView) findViewById(R.id.my_gridview);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(myOnClickListener);
		
		picturePopup = new PictureScanPopup(this);
		picturePopup.setOnDismissListener(onDismissListener);
		
		deletePopup = new SexListPopup(this);
		deletePopup.setOnSexListener(onDeleteListener);
		deletePopup.setOnDismissListener(onDismissListener);
		
		pictureList = new ArrayList<>();
		// The 6 here is the same picture cap that onAdd uses to count the remaining slots.
		adapter = new SuggestionPictureAdapter(this, pictureList,6,4);
		adapter.setOnAddSuggestionPictureListener(listener);
		my_gridview.setAdapter(adapter);
		mPermissionsChecker = new PermissionsChecker(this);
	}
	
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_ok){
				save();
			}
		}
	};
	
	private SexListPopup.OnSexListener onDeleteListener = new SexListPopup.OnSexListener() {
		@Override
		public void onCheck(String value, int position) {
			// Any option in the popup removes the picture. The index is then reset, so a later
			// pick with no new onDelete does nothing.
			if(deleteIndex != -1){
				pictureList.remove(deleteIndex);
				adapter.setData(pictureList);
				deleteIndex = -1;
			}
			deletePopup.dismiss();
		}
	};
	
	private SuggestionPictureAdapter.OnAddSuggestionPictureListener listener = new SuggestionPictureAdapter.OnAddSuggestionPictureListener() {
		@Override
		public void onAdd(int position) {
			// The cell after the last picture is the add cell; any other position previews that
			// picture.
			if(position == pictureList.size()){
				String[] permissions = {
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE
				};
				// 缺少权限时, 进入权限配置页面
				if (mPermissionsChecker.lacksPermissions(permissions)) {
					startPermissionsActivity(permissions);
				} else {
					// The remaining slots are passed to the album as a string extra. For example,
					// with 4 pictures held, "2" is sent; at 6 pictures the album is not opened.
					int count = 6 - pictureList.size(); //剩余照片的个数
					if(count > 0){
						//打开相册 
						doStartActivityForResult(AddSuggestionActivity.this, AlbumActivity.class, 100, count+"");
					}
				}
			}else{
				//图片放大显示
				setWindowAlpha(0.5f);
				picturePopup.setPicture(pictureList.get(position));
				picturePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
			}
		}
		@Override
		public void onDelete(int position) {
			// Ignores positions outside the list, such as the add cell.
			if(position < pictureList.size()){
				deleteIndex = position;
				
				setWindowAlpha(0.5f);
				deletePopup.setArrayDate(getResources().getStringArray(R.array.delete_array));
				deletePopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
			}
			
		}
	};
	
	private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
		@Override
		public void onLeftImgClicked() {
			doFinish();
		}
		@Override
		public void onRightTextClicked() {
			doStartActivity(AddSuggestionActivity.this, CommitRecordListActivity.class);
		}
		@Override
		public void onRightImgClicked() {
		}
	};
	
	/**
	 * 保存我要提议
	 */
	private void save(){
		title = txt_title.getText().toString();
		content = txt_content.getText().toString();
		// An empty title or empty content stops the save with a hint toast, and nothing is sent.
		if(TextUtils.isEmpty(title)){
			CommonUtils.showToast(this, getResources().getString(R.string.xigang_add_suggestion_title_hint), Toast.LENGTH_LONG);
			return;
		}
		if(TextUtils.isEmpty(content)){
			CommonUtils.showToast(this, getResources().getString(R.string.xigang_add_suggestion_content_hint), Toast.LENGTH_LONG);
			return;
		}
		// With pictures, submission waits for the upload reply; without them it goes straight out
		// with no picture value.
		if(pictureList.size() > 0){
			sendPicture();
		}else{
			addSuggestion("");
		}
	}
	
	/**
	 * 保存我要提议
	 * @param sendUrl
	 */
	private void addSuggestion(String sendUrl){
		List<NameValuePair> nameValuePairsList = new ArrayList<>();
		nameValuePairsList.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
		nameValuePairsList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
		nameValuePairsList.add(new BasicNameValuePair("title", title));
		nameValuePairsList.add(new BasicNameValuePair("content", content));
		// Either the message of a successful upload reply or an empty string.
		nameValuePairsList.add(new BasicNameValuePair("pics", sendUrl));
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValuePairsList, true);
		baseAsyncTask.execute(new String[]{"http://service.example/service/EHeartService.asmx/state_setinfo"});
	}
	
	/**
	 * 发送照片
	 */
	private void sendPicture(){
		new AsyncTask<Void, List<File>, List<File>>(){
			
			@Override
			protected void onPreExecute() {
				showProgressDialog("");
				super.onPreExecute();
			}

			@Override
			protected List<File> doInBackground(Void... params) {
				// Creates the image folder on first use so the rescaled files can be written.
				final File dirFile = new File(eaApp.getImgDir());
				if(!dirFile.exists()){
					FileOperation.createDir(eaApp.getImgDir());
				}
				List<File> list = new ArrayList<>();
				for (int i = 0; i < pictureList.size(); i++) {
					
					// Each picture is rescaled and saved as a new JPEG named by the current time.
					// Pictures whose save returns null are left out of the upload.
					Bitmap changBit = PictureUtil.getimage(pictureList.get(i)); //统一规格
					String fileName = System.currentTimeMillis() + ".jpg";
					final String filePath = PictureUtil.saveFile(changBit, eaApp.getImgDir(), fileName);
					
					if (filePath != null) {
						File changeeFile = new File(filePath);
						list.add(changeeFile);
					}
				}
				return list;
			}
			
			@Override
			protected void onPostExecute(List<File> result) {
				// Runs on the main thread once all files are written; the upload reply comes back
				// through onAsyncTaskResult under the upload URL.
				XigangPostFileAsyncTask postFileAsyncTask = new XigangPostFileAsyncTask(AddSuggestionActivity.this, result);
				postFileAsyncTask.execute(new String[]{});
				
				super.onPostExecute(result);
			}
			
		}.execute();
	}
	
	@Override
	protected void initMessageHandler() {}

	@Override
	public void onAsyncTaskResult(String httpUrl, String requestStr) {
		super.onAsyncTaskResult(httpUrl, requestStr);
		if ("http://service.example/service/EHeartService.asmx/state_setinfo".equals(httpUrl)) {
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(requestStr,
					CommonAsyncTaskRetInfoVO.class);
			// Only a successful submit clears the inputs and pictures; on failure the form is left
			// as it was.
			if (retInfo != null && retInfo.isSucc()) {
				CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
				
				txt_title.setText("");
				txt_content.setText("");
				pictureList.clear();
				adapter.setData(pictureList);
			}else if (retInfo != null){
				CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
			}
		}else if ("http://upload.example/service/UploadFile.ashx".equals(httpUrl)) {
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(requestStr,
					CommonAsyncTaskRetInfoVO.class);
			if(retInfo != null && retInfo.isSucc()){
				// The upload's message becomes the pics value of the suggestion.
				addSuggestion(retInfo.getMsg());
			}else if (retInfo != null){
				CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Album reply for request 100: the chosen paths arrive in the selected extra and are
			// appended after the pictures already held.
			if ((requestCode == 100)) { // 从相册返回
				ArrayList<String> places = data.getStringArrayListExtra("selected");
				if (places != null && places.size() > 0) {
					pictureList.addAll(places);
					adapter.setData(pictureList);
				}
			}
		}
	}
}
