/*
 * Collects a suggestion's title and content and posts them to the portal through addSuggestion,
 * together with a yes/no choice. The result arrives in onAsyncTaskResult, which toasts the server
 * message and closes the screen on success. The two exclusive options set flag, which is sent as
 * islook, and the list screen only opens items whose islook is 1. The back key and the top bar's
 * left button both go through showAlert, which closes at once when nothing is typed. Otherwise it
 * asks for confirmation in a popup whose OK closes the screen.
 */
package com.cyvadex.elinkheart.activity.home.say;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 写建议的界面
 *
 */
public class SuggestionWriteActivity extends BaseActivity{
	private UserVo curUser;

	private LinearLayout linear_yes;
	private LinearLayout linear_no;
	/**
	 * 1 while the yes option is selected and 0 for no. It starts at 1 to match the yes option that
	 * initView selects.
	 */
	private int flag = 1;
	private EditText txt_title;
	private EditText txt_content;
	
	private AlertPopup popup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_write);
		initView();
	}
	
	private void initView()
	{
		curUser = eaApp.getCurUser();
		
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.suggestion_title);
		topBar.setRightTextContent(R.string.comment_ok);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		
		txt_title = (EditText) findViewById(R.id.txt_title);
		txt_content = (EditText) findViewById(R.id.txt_content);
		
		linear_yes = (LinearLayout) findViewById(R.id.linear_yes);
		linear_no = (LinearLayout) findViewById(R.id.linear_no);
		
		popup = new AlertPopup(this);
		popup.setOnAlertListener(onAlertListener);
		popup.setOnDismissListener(onDismissListener);
		
		linear_yes.setOnClickListener(myOnClickListener);
        linear_no.setOnClickListener(myOnClickListener);
        
        // Default selection; keep it in step with the initial value of flag.
        linear_yes.setSelected(true);
	}
	
	private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
		@Override
		public void onOk() {
			SuggestionWriteActivity.this.finish();
			// Each exit from this screen pairs finish with setAnim(8210).
			SuggestionWriteActivity.this.setAnim(8210);
		}
	};
	/**
 	 * 控件的点击事件
 	 */
 	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			int i = v.getId();
 			// setPublicInit clears both options first, so exactly one stays selected after any
 			// click.
 			if (i == R.id.linear_no) {
 				setPublicInit();
				flag = 0;
				linear_no.setSelected(true);
			} else if (i == R.id.linear_yes) {
 				setPublicInit();
 				flag = 1;
				linear_yes.setSelected(true);
			}
 		}
 	};
	//顶部按钮的点击事件
	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onRightImgClicked() {
		}
		@Override
		public void onLeftImgClicked() {
			showAlert();
		}
		@Override
		public void onRightTextClicked() {
			addSuggestion();
		}
	};
	//提交建议
	private void addSuggestion(){
		String title = txt_title.getText().toString();
		String content = txt_content.getText().toString();
		// Title and content are both required. An empty field shows its own hint and nothing is
		// sent. TextUtils.isEmpty only checks for null or zero length, so whitespace-only text
		// counts as filled.
		if (TextUtils.isEmpty(title)) {
			CommonUtils.showToast(this, getResources().getString(R.string.suggestion_write_hint1), Toast.LENGTH_LONG);
			return;
		}
		if (TextUtils.isEmpty(content)) {
			CommonUtils.showToast(this, getResources().getString(R.string.suggestion_write_hint2), Toast.LENGTH_LONG);
			return;
		}
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("tabname", "KS_U_tns"));
		paramsList.add(new BasicNameValuePair("ChannelID", "" + 9));
		paramsList.add(new BasicNameValuePair("ClassID", "" + 12));
        paramsList.add(new BasicNameValuePair("Title", title));
        paramsList.add(new BasicNameValuePair("Content", content));
        // The title also serves as the intro text.
        paramsList.add(new BasicNameValuePair("Intro", title));
        paramsList.add(new BasicNameValuePair("islook", "" + flag));
        paramsList.add(new BasicNameValuePair("DefaultPic", ""));
        // curUser is read once in initView; the source field carries the author's real name.
        paramsList.add(new BasicNameValuePair("CopyFrom", curUser.getRealname()));
        paramsList.add(new BasicNameValuePair("username", curUser.getUsername()));
		paramsList.add(new BasicNameValuePair("userid", "" + curUser.getUserid()));
		BaseAsyncTask asyncTask = new BaseAsyncTask(this, paramsList, true);
		asyncTask.execute("http://www.portal.example/interface/interface_public.asmx/addNewsPT");
	}
	@Override
	public void onAsyncTaskResult(String url, String result)
	{
		super.onAsyncTaskResult(url, result);
		if ("http://www.portal.example/interface/interface_public.asmx/addNewsPT".equals(url)) {
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
			// On success the server's message is toasted before the screen closes. On failure the
			// screen stays open and the typed text is kept.
			if (retInfo != null && retInfo.isSucc() ) {
				CommonUtils.showToast(SuggestionWriteActivity.this, retInfo.getMsg(), Toast.LENGTH_LONG);
				//关闭本页
				finish();
				SuggestionWriteActivity.this.setAnim(8210);
			}else if (retInfo != null) {
				CommonUtils.showToast(SuggestionWriteActivity.this, retInfo.getMsg(), Toast.LENGTH_LONG);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back does not call the default behaviour, so typed text is never dropped without
		// confirmation.
		showAlert();
	}
	//显示的弹出框
	private void showAlert()
	{
		String title = txt_title.getText().toString();
		String content = txt_content.getText().toString();
		if(TextUtils.isEmpty(title) && TextUtils.isEmpty(content))
		{
			finish();
			setAnim(8210);
		}
		else {
			// Dims the window while the confirmation popup is showing.
			setWindowAlpha(0.5f);
			popup.setValue(getResources().getString(R.string.dialog_content));
			popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 获取公有属性值,进行初始化操作
	 */
	private void setPublicInit() {
		// Clears both options so the caller can then select exactly one.
		linear_yes.setSelected(false);
		linear_no.setSelected(false);
	}
	
	@Override
	protected void initMessageHandler() {
	}

}
