/*
 * Collects a submission form (name and phone from the current user; unit, zhiwu, a two-level
 * category and content text typed by the user; plus pictures) and posts it as name/value pairs
 * through BaseAsyncTask. Tapping a grid cell opens the album picker, a centred preview or a delete
 * chooser. Both category levels share one NativeListPopup, and isTabFirst tells it which level is
 * showing. Before each popup appears, the window is dimmed and the three clickable controls are
 * disabled; the shared onDismissListener undoes both. With pictures attached, save compresses them
 * in the background and hands the files to PostFileAsyncTask, and the form is then sent only from
 * onStateChanged when a message with what 10 carries the PIC string.
 */
package com.cyvadex.elinkheart.activity.home.join;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.FileOperation;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.common.ui.view.SingleButton;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.adapter.friend.DynamicPictureAdapter;
import com.cyvadex.elinkheart.component.NativeListPopup;
import com.cyvadex.elinkheart.component.PictureScanPopup;
import com.cyvadex.elinkheart.component.SexListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 在线投稿fragment
 */

public class JoinSubmissionFragment extends BaseFragment{

	private View rootView;

	private LinearLayout linear_name;
	private EditText edit_name;
	private LinearLayout linear_unit;
	private EditText edit_unit;
	private LinearLayout linear_zhiwu;
	private EditText edit_zhiwu;
	private LinearLayout linear_tele;
	private EditText edit_tele;
	private RelativeLayout linear_tab_one;
	private TextView txt_tab_one;
	private RelativeLayout linear_tab_two;
	private TextView txt_tab_two;
	private LinearLayout linear_content;
	private EditText edit_content;
	private GridView my_gridview;

	private Button btn_add;

	private ArrayList<String> pictureList;
	private DynamicPictureAdapter adapter;

	/**
	 * firstTabs holds the first-level category names, and tabList holds the second-level arrays in
	 * the same positional order, so tabList.get(i) is the list offered under firstTabs[i].
	 */
	private String[] firstTabs;
	private List<String[]> tabList;
	/**
	 * Set just before each show of the shared popup, so onTabListener knows whether a pick belongs
	 * to the first or the second level.
	 */
	private boolean isTabFirst = true;
	/**
	 * -1 means no category is chosen at that level, and save refuses to submit while either index
	 * is -1.
	 */
	private int currFirstIndex = -1;
	private int currSecondIndex = -1;

	private UserVo curUser;

	private PictureScanPopup picturePopup;
	private NativeListPopup tabistPopup;
	private SexListPopup deletePopup;
	/**
	 * Position in pictureList waiting for removal by onDeleteListener, or -1 when no delete is
	 * pending.
	 */
	private int deleteIndex = -1;
	private PermissionsChecker mPermissionsChecker;  //权限监控

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_join_submission, container, false);

		initView();

		return rootView;
	}

	private void initView() {

		linear_name = (LinearLayout) rootView.findViewById(R.id.linear_name);
		edit_name = (EditText) rootView.findViewById(R.id.edit_name);
		linear_unit = (LinearLayout) rootView.findViewById(R.id.linear_unit);
		edit_unit = (EditText) rootView.findViewById(R.id.edit_unit);
		linear_zhiwu = (LinearLayout) rootView.findViewById(R.id.linear_zhiwu);
		edit_zhiwu = (EditText) rootView.findViewById(R.id.edit_zhiwu);
		linear_tele = (LinearLayout) rootView.findViewById(R.id.linear_tele);
		edit_tele = (EditText) rootView.findViewById(R.id.edit_tele);
		linear_tab_one = (RelativeLayout) rootView.findViewById(R.id.linear_tab_one);
		txt_tab_one = (TextView) rootView.findViewById(R.id.txt_tab_one);
		linear_tab_two = (RelativeLayout) rootView.findViewById(R.id.linear_tab_two);
		txt_tab_two = (TextView) rootView.findViewById(R.id.txt_tab_two);
		linear_content = (LinearLayout) rootView.findViewById(R.id.linear_content);
		edit_content = (EditText) rootView.findViewById(R.id.edit_content);
		my_gridview = (GridView) rootView.findViewById(R.id.my_gridview);
		btn_add = (Button) rootView.findViewById(R.id.btn_add);

		pictureList = new ArrayList<String>();
		// The adapter is given the same pictureList instance, and every later change to the list
		// is pushed back to it with setData.
		adapter = new DynamicPictureAdapter(mActivity.get(), pictureList, 5, 5);
		adapter.setOnAddPictureListener(listener);
		my_gridview.setAdapter(adapter);

		btn_add.setOnClickListener(myOnClickListener);
		linear_tab_one.setOnClickListener(myOnClickListener);
		linear_tab_two.setOnClickListener(myOnClickListener);

		tabistPopup = new NativeListPopup(mActivity.get());
		tabistPopup.setOnMativeListener(onTabListener);
		tabistPopup.setOnDismissListener(onDismissListener);
		picturePopup = new PictureScanPopup(mActivity.get());
		picturePopup.setOnDismissListener(onDismissListener);
		deletePopup = new SexListPopup(mActivity.get());
		deletePopup.setOnSexListener(onDeleteListener);
		deletePopup.setOnDismissListener(onDismissListener);

		mPermissionsChecker = new PermissionsChecker(mActivity.get());
		// setTabList must run before any tab click, because the click handler and onTabListener
		// index into firstTabs and tabList.
		setTabList();
		setEditFourceListener();
		initUserInfo();
	}

	//设置列表数据
	private void setTabList(){
		// The order of the adds below fixes the mapping: first-level position 0 gets instant_tabs
		// and position 5 gets ask_tabs, so app_tabs must list its entries in the same order.
		firstTabs = getResources().getStringArray(R.array.app_tabs);
		tabList = new ArrayList<String[]>();
		tabList.add(getResources().getStringArray(R.array.instant_tabs));
		tabList.add(getResources().getStringArray(R.array.micro_tabs));
		tabList.add(getResources().getStringArray(R.array.e_tabs));
		tabList.add(getResources().getStringArray(R.array.say_tabs));
		tabList.add(getResources().getStringArray(R.array.see_tabs));
		tabList.add(getResources().getStringArray(R.array.ask_tabs));
	}

	/**
	 * Clears the pictures, content text and both category choices, and refills name and phone from
	 * the current user. It also disables those two fields so they cannot be edited; onStateChanged
	 * calls this again on what 20.
	 */
	private void initUserInfo() {

		pictureList.clear();
		adapter.setData(pictureList);

		curUser = eaApp.getCurUser();

		edit_name.setEnabled(false);
		edit_tele.setEnabled(false);

		edit_name.setText(curUser.getRealname());
		edit_tele.setText(curUser.getMobile());

		edit_content.setText("");

		currFirstIndex = -1;
		currSecondIndex = -1;

		txt_tab_one.setText("");
		txt_tab_two.setText("");

	}

	//输入框获得焦点时选中所在行
	private void setEditFourceListener() {
		// Each listener copies the focus state of an edit text into the selected state of its
		// surrounding row.
		edit_unit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					linear_unit.setSelected(true);
				}else {
					linear_unit.setSelected(false);
				}
			}
		});
		edit_zhiwu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					linear_zhiwu.setSelected(true);
				}else {
					linear_zhiwu.setSelected(false);
				}
			}
		});
		edit_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					linear_content.setSelected(true);
				}else {
					linear_content.setSelected(false);
				}
			}
		});
	}

	//添加、查看、删除图片
	private DynamicPictureAdapter.OnAddPictureListener listener = new DynamicPictureAdapter.OnAddPictureListener() {
		@Override
		public void onAdd(int position) {
			// A position equal to the list size lies past the last picture and is treated as the
			// add cell: with 2 pictures, positions 0 and 1 open a preview and position 2 adds.
			if(position == pictureList.size()){
				// 检查该权限是否已经获取  
				String[] permi = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};
				// The album opens only when neither camera nor storage permission is lacking;
				// otherwise both permissions are requested and nothing is picked this time.
				if(!mPermissionsChecker.lacksPermissions(permi)){  
				    // Remaining slots are 5 minus the current count. With 2 pictures, "3" is
				    // passed to AlbumActivity with request code 100; at 5 pictures nothing opens.
				    int peopleNumber = 5 - pictureList.size();
					if(peopleNumber > 0){
						mActivity.get().doStartActivityForResult(mActivity.get(), AlbumActivity.class,100,""+peopleNumber);
					}
				}else{
				/* 如果权限未获得就去获取权限 */
					mActivity.get().startPermissionsActivity(permi);
				}

			}else{
				// The controls are disabled and the window dimmed before the popup shows, and
				// onDismissListener reverses both when it closes.
				setEnable(false);
				mActivity.get().setWindowAlpha(0.5f);     //设置页面透明度
				picturePopup.setPicture(pictureList.get(position));
				picturePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			}
		}

		@Override
		public void onDelete(int position) {
			// This guard keeps the add-cell position, which has no picture behind it, from
			// starting a delete.
			if(position < pictureList.size()){
				setEnable(false);
				// The index is stored here because the delete popup's callback only reports which
				// option was chosen, not which picture it applies to.
				deleteIndex = position;
				mActivity.get().setWindowAlpha(0.5f);     //设置页面透明度
				deletePopup.setArrayDate(getResources()
						.getStringArray(R.array.delete_array));
				deletePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
		}
		
	};

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_add:
					save();
					break;
				case R.id.linear_tab_one:
					setEnable(false);
					isTabFirst = true;
					mActivity.get().setWindowAlpha(0.5f);     //设置页面透明度
					tabistPopup.setTitle(getResources().getString(R.string.join_submission_tab_one));
					tabistPopup.setArrayDate(firstTabs);
					tabistPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
					break;
				case R.id.linear_tab_two:
					// The second level needs a first-level choice, because its list is looked up
					// with currFirstIndex.
					if(currFirstIndex != -1){
						setEnable(false);
						isTabFirst = false;
						mActivity.get().setWindowAlpha(0.5f);     //设置页面透明度
						tabistPopup.setTitle(firstTabs[currFirstIndex]);
						tabistPopup.setArrayDate(tabList.get(currFirstIndex));
						tabistPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
					}else{
						CommonUtils.showToast(mActivity.get(), getResources()
								.getString(R.string.join_submission_tab_two_hint2), Toast.LENGTH_LONG);
					}
					break;
			}
		}
	};

	//删除图片
	private SexListPopup.OnSexListener onDeleteListener = new SexListPopup.OnSexListener() {
		@Override
		public void onCheck(String text, int position) {
			// The stored picture is removed and the index reset, so a repeated callback cannot
			// remove a second picture.
			if(deleteIndex != -1){
				pictureList.remove(deleteIndex);
				adapter.setData(pictureList);
				deleteIndex = -1;
			}

			deletePopup.dismiss();
		}
	};

	// 分类列表
	private NativeListPopup.OnMativeListener onTabListener = new NativeListPopup.OnMativeListener() {

		@Override
		public void onCheck(String text, int position) {
			if(isTabFirst){
				// Picking a different first level clears the second-level choice, since the old
				// index pointed into another array. For example, with first 1 and second 3 chosen,
				// picking first 2 leaves second at -1 and its text empty. Picking the same first
				// level keeps the second choice.
				if(currFirstIndex != position){
					currFirstIndex = position;
					currSecondIndex = -1;
					txt_tab_two.setText("");
					txt_tab_one.setText(text);
				}
			}else{
				if(currSecondIndex != position){
					currSecondIndex = position;
					txt_tab_two.setText(text);
				}
			}
			// Dismissing fires onDismissListener, which restores full opacity and re-enables the
			// controls.
			tabistPopup.dismiss();
		}
	};

	public PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			mActivity.get().setWindowAlpha(1.0f);    //取消页面透明度
			setEnable(true);
		}

	};

	//判断是否填写了所有信息
	private void save(){
		// Checks run in the order unit, zhiwu, first category, second category, content; the first
		// one missing shows its hint and stops. Name and phone are not checked because
		// initUserInfo fills them.
		String unit = edit_unit.getText().toString();
		String zhiwu = edit_zhiwu.getText().toString();
		String content = edit_content.getText().toString();

		if(TextUtils.isEmpty(unit)){
			CommonUtils.showToast(mActivity.get(), getResources()
					.getString(R.string.join_submission_unit_hint), Toast.LENGTH_LONG);
			return;
		}else if(TextUtils.isEmpty(zhiwu)){
			CommonUtils.showToast(mActivity.get(), getResources()
					.getString(R.string.join_submission_zhiwu_hint), Toast.LENGTH_LONG);
			return;
		}else if(currFirstIndex == -1){
			CommonUtils.showToast(mActivity.get(), getResources()
					.getString(R.string.join_submission_tab_one_hint), Toast.LENGTH_LONG);
			return;
		}else if(currSecondIndex == -1){
			CommonUtils.showToast(mActivity.get(), getResources()
					.getString(R.string.join_submission_tab_two_hint), Toast.LENGTH_LONG);
			return;
		}else if(TextUtils.isEmpty(content)){
			CommonUtils.showToast(mActivity.get(), getResources()
					.getString(R.string.join_submission_content_hint), Toast.LENGTH_LONG);
			return;
		}

		// When pictures are attached, sendSubmission is not called here; the form goes out later
		// from onStateChanged with the PIC string.
		if(pictureList.size() > 0){
			sendPicture();
		}else{
			sendSubmission("");
		}
	}

	//发送数据
	private void sendSubmission(String pic){
		String name = edit_name.getText().toString();
		String unit = edit_unit.getText().toString();
		String zhiwu = edit_zhiwu.getText().toString();
		String tele = edit_tele.getText().toString();
		String content = edit_content.getText().toString();
		// Categories are sent as the displayed text of the two text views, not as indices.
		String channelname = txt_tab_one.getText().toString();
		String classname = txt_tab_two.getText().toString();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("danwei", unit));
		params.add(new BasicNameValuePair("zhiwu", zhiwu));
		params.add(new BasicNameValuePair("tel", tele));
		params.add(new BasicNameValuePair("channelname", channelname));
		params.add(new BasicNameValuePair("classname", classname));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("pic", pic));

		BaseAsyncTask asyncTask = new BaseAsyncTask(mActivity.get(), params, true);
		asyncTask.execute("http://www.service.example/interface/interface_public.asmx/addzaixiantougao");
	}

	//图片上传
	private void sendPicture(){
		new AsyncTask<Void, List<File>, List<File>>(){
			@Override
			protected void onPreExecute() {
				// The progress dialog is shown on the main thread before the background work
				// starts.
				mActivity.get().showProgressDialog("");
				super.onPreExecute();
			}

			@Override
			protected List<File> doInBackground(Void... params) {
				// The image directory is created first so that saveFile has a place to write.
				if(!new File(eaApp.getImgDir()).exists()){
					FileOperation.createDir(eaApp.getImgDir());
				}
				List<File> list = new ArrayList<>();
				for (int i = 0; i < pictureList.size(); i++) {
					// Each picture is compressed by PictureUtil.getimage and saved as
					// millis_i.jpg. The index suffix keeps names distinct when two pictures are
					// saved in the same millisecond.
					Bitmap image = PictureUtil.getimage(pictureList.get(i));
					//以时间戳命名存储压缩后的图片
					String picPath = PictureUtil.saveFile(image, eaApp.getImgDir(), System.currentTimeMillis() + "_" + i + ".jpg");
					// Pictures whose save returns null are skipped, so the file list can be
					// shorter than pictureList.
					if (picPath != null) {
						File file = new File(picPath);
						list.add(file);
					}
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<File> files) {
				// Posting starts only after every picture has been processed, and it runs from
				// onPostExecute on the main thread.
				new PostFileAsyncTask(mActivity.get(), files).execute();
				super.onPostExecute(files);
			}
		}.execute();
	}

	// 是否允许点击３个控件
	private void setEnable(boolean isEnable) {
		// Disabling is immediate through setEnabled(false), while re-enabling goes through
		// SingleButton.ondelay with 1 for each control.
		if (isEnable) {
			SingleButton.ondelay(btn_add, 1);
			SingleButton.ondelay(linear_tab_one, 1);
			SingleButton.ondelay(linear_tab_two, 1);
		} else {
			btn_add.setEnabled(isEnable);
			linear_tab_one.setEnabled(isEnable);
			linear_tab_two.setEnabled(isEnable);
		}
	}

	@Override
	protected void initMessageHandler() {

	}

	@Override
	public void onStateChanged(Message msg) {
		// With what 10, the string under key PIC becomes the pic parameter of the submission; what
		// 20 resets the form; other values and null messages are ignored.
		if(msg != null){
			if(msg.what == 10){
				Bundle data = msg.getData();
				String imgPath = data.getString("PIC");
				sendSubmission(imgPath);
			}else if(msg.what == 20){
				initUserInfo();
			}
		}
	}

	public void setPictureList(ArrayList<String> list){
		// Null or empty lists are ignored. Otherwise the paths are appended and the grid
		// refreshed: 2 existing plus 3 new gives 5 cells of pictures.
		if(list != null && list.size() > 0){
			pictureList.addAll(list);
			adapter.setData(pictureList);
		}
	}
}
