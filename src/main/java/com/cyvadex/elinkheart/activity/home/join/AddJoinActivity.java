/*
 * Collects a join application, validates it and posts it through a BaseAsyncTask. The application
 * holds a name, a sex, a work unit and a mobile number, and the current user's username is added
 * to it. The reply comes back in onAsyncTaskResult, which closes the screen on success or shows
 * the server's message in a toast. The sex choice lives in isMan and is copied onto the two
 * selectable text views by getSex. Both the back key and the top bar's left image go through
 * showAlert. It closes at once only when name and work unit are both empty, and otherwise asks for
 * confirmation in an AlertPopup.
 */
package com.cyvadex.elinkheart.activity.home.join;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.RegularValidUtil;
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
 * 参加我们
 */
public class AddJoinActivity extends BaseActivity{
	private EditText txt_title;		//姓名
	private TextView txt_man;		//男
	private TextView txt_woman;		//女
	private EditText txt_address;	//工作单位
	private EditText txt_tele;		//手机号码
	private Button btn_add;			//加入
	/**
	 * Defaults to true, so the form opens with the male option selected; addJoin maps true to sex
	 * 0 and false to 1.
	 */
	private boolean isMan = true;
	/**
	 * Built once in initView; its OK callback finishes the activity.
	 */
	private AlertPopup popup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_join);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView(){
		//title
		topBar = new TopBarViewHolder(AddJoinActivity.this);
		topBar.setTitleContent(R.string.join_me_agreement_title);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

		txt_title = (EditText)findViewById(R.id.txt_title);
		txt_man = (TextView)findViewById(R.id.txt_man);
		txt_woman = (TextView)findViewById(R.id.txt_woman);
		txt_address = (EditText)findViewById(R.id.txt_address);
		txt_tele = (EditText)findViewById(R.id.txt_tele);
		btn_add = (Button)findViewById(R.id.btn_add);
		txt_man.setOnClickListener(onClickListener);
		txt_woman.setOnClickListener(onClickListener);
		btn_add.setOnClickListener(onClickListener);
		popup = new AlertPopup(this);
		popup.setOnAlertListener(onAlertListener);
		popup.setOnDismissListener(onDismissListener);

		// Applies the starting value of isMan so that one of the two options shows as selected
		// from the start.
		getSex();
	}

	/**
	 * 获取性别
	 */
	private void getSex(){
		// The two options always get opposite selected states, so exactly one looks chosen.
		txt_man.setSelected(isMan);
		txt_woman.setSelected(!isMan);
	}

	/**
	 * 提交加入申请
	 */
	private void addJoin(){
		// Text is read exactly as typed, so a name of only spaces is not empty for
		// TextUtils.isEmpty and passes the check.
		String user = txt_title.getText().toString();
		String address = txt_address.getText().toString();
		String tele = txt_tele.getText().toString();
		int sex = isMan ? 0 : 1;
		// Fields are checked in screen order, and the first empty or invalid one toasts its hint
		// and returns, so one message shows per tap and nothing is sent.
		if (TextUtils.isEmpty(user)) {
			CommonUtils.showToast(AddJoinActivity.this, getResources().getString(R.string.join_name_hint), Toast.LENGTH_LONG);
			return;
		}
		if (TextUtils.isEmpty(address)) {
			CommonUtils.showToast(AddJoinActivity.this, getResources().getString(R.string.join_company_hint), Toast.LENGTH_LONG);
			return;
		}
		if (TextUtils.isEmpty(tele)) {
			CommonUtils.showToast(AddJoinActivity.this, getResources().getString(R.string.join_tele_hint), Toast.LENGTH_LONG);
			return;
		}else{
			// A number that is filled in but rejected by RegularValidUtil.isMobileNO gets the
			// phone error toast instead of being sent.
			if(!RegularValidUtil.isMobileNO(tele)){
				CommonUtils.showToast(AddJoinActivity.this, getResources().getString(R.string.forget_phone_edit_error), Toast.LENGTH_LONG);
				return;
			}
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("addname", user));
		// The sex goes to the server as the string "0" or "1".
		params.add(new BasicNameValuePair("sex", sex+""));
		params.add(new BasicNameValuePair("danwei", address));
		params.add(new BasicNameValuePair("tel", tele));
		// Reads the logged-in user from eaApp, so a current user must exist before this screen
		// submits.
		params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
		BaseAsyncTask task = new BaseAsyncTask(AddJoinActivity.this, params, true);
		// This URL must match the one compared in onAsyncTaskResult exactly, or the reply is not
		// handled here.
		task.execute(new String[]{"http://www.service.example/interface/interface_public.asmx/adduser"});
	}

	@Override
	public void onAsyncTaskResult(String url, String result) {
		super.onAsyncTaskResult(url, result);
		// Only the join reply is handled; any other URL is left to the base class.
		if("http://www.service.example/interface/interface_public.asmx/adduser".equals(url)){
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
			// If the reply cannot be parsed, retInfo is null and nothing is shown. A failed reply
			// toasts the server's message, and success closes the screen.
			if(retInfo != null && retInfo.isSucc()){
				doFinish();
			}else if(retInfo != null){
				CommonUtils.showToast(AddJoinActivity.this,retInfo.getMsg(), Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The back key goes to showAlert instead of closing directly, so typed data is not dropped
		// without confirmation.
		showAlert();
	}

	private void showAlert(){
		String user = txt_title.getText().toString();
		String address = txt_address.getText().toString();
		// Only name and work unit are checked, so a screen holding just a typed phone number still
		// closes without asking.
		if (TextUtils.isEmpty(user) && TextUtils.isEmpty(address)) {
			doFinish();
		}else{
			setWindowAlpha(0.5f);
			popup.setValue(getResources().getString(R.string.dialog_content));
			// The popup is shown centred over mContentView.
			popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 取消事件
	 */
	private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener(){
		@Override
		public void onOk() {
			// Confirming discards the form and closes the screen.
			doFinish();
		}
	};

	/**
	 * 监听点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.txt_man:
					// Tapping the option that is already selected does nothing; only a real change
					// updates isMan and repaints both options.
					if(!isMan){
						isMan = true;
						getSex();
					}
					break;
				case R.id.txt_woman:
					if(isMan){
						isMan = false;
						getSex();
					}
					break;
				case R.id.btn_add:
					addJoin();
					break;
			}
		}
	};

	/**
	 * 返回事件
	 */
	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener(){
		@Override
		public void onLeftImgClicked() {
			// The left top-bar image follows the same path as the back key.
			showAlert();
		}
		@Override
		public void onRightImgClicked() {}
		@Override
		public void onRightTextClicked() {}
	};

	@Override
	protected void initMessageHandler() {

	}
}
