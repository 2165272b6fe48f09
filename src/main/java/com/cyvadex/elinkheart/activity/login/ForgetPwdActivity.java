/*
 * Last step of the password flow: collects a new password twice, plus the old one in the update
 * flow, and submits them with the user name received as REQUEST. In the forget flow the
 * old-password row is hidden and the title changes. Once the server accepts the change, the screen
 * shows the server message and closes with RESULT_OK, which the earlier screens pass back up their
 * chain.
 */
package com.cyvadex.elinkheart.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.ForgetPwdRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.WebMethodUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*************************************************
 * 输入新密码及确认密码的界面
 * 
 * 
 */
public class ForgetPwdActivity extends BaseActivity{
	/*******************界面控件*******************/
	/** 线**/
	private View line_old;
	/** 旧密码 **/
	private LinearLayout linear_old;
	/** 旧密码 **/
	private EditText edit_old_pwd;
	/** 新密码 **/
	private EditText edit_pwd;
	/** 确认新密码 **/
	private EditText edit_confirm;
	/** 提交密码 **/
	private Button btn_pwd;							    
	/*******************其他字段*******************/
	/**类型**/
	private String type = "";
	/**用户名**/
	private String userName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
	}
	
	/**
	 * REQUEST holds the user name sent to the server: ForgetCodeActivity supplies the server's
	 * returnstring in the forget flow and the phone number in the update flow.
	 */
	private void initView(){
		//用户名
		userName = getIntent().getStringExtra("REQUEST");
		//类型
		type = getIntent().getStringExtra("type");
		//动态设置标题栏
		topBar = new TopBarViewHolder(this);
		//设置topBar监听
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		//旧密码
		linear_old = (LinearLayout) findViewById(R.id.linear_old);
		//线
		line_old = findViewById(R.id.line_old);
		//旧密码
		edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
		//新密码
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		//确认新密码
		edit_confirm = (EditText) findViewById(R.id.edit_confirm);
		//提交密码
		btn_pwd = (Button) findViewById(R.id.btn_pwd);
		//提交密码监听
		btn_pwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击提交密码
				sendPwd();
			}
		});
		//类型为3时不显示旧密码
		if(type.equals(WebMethodUtil.FORGET_TYPE)){
			//设置不显示
			line_old.setVisibility(View.GONE);
			// The separator and the row are hidden together; the old-password box itself is still
			// read in sendPwd.
			linear_old.setVisibility(View.GONE);
			//设置标题名称
			topBar.setTitleContent(R.string.mine_pwd);
		}else{
			//设置标题名称
			topBar.setTitleContent(R.string.forget_pwd_title);
		}
		
	}
	
	/*************************************************
	 * 提交新密码
	 */
	private void sendPwd(){
		//输入旧密码
		String oldPwd = edit_old_pwd.getText().toString();
		//新密码
		String newPwd = edit_pwd.getText().toString();
		//确认新密码
		String confirmPwd = edit_confirm.getText().toString();
		//判断类型为修改密码
		if(type.equals(WebMethodUtil.UPDATE_TYPE)){
			//判断是否为空
			if(TextUtils.isEmpty(oldPwd)){
				//吐出提示
				CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_old_hint), Toast.LENGTH_LONG);
				// Only the update flow requires the old password; every other type skips this
				// check.
				return;
			}
		}
		//判断是否为空
		if(TextUtils.isEmpty(newPwd)){
			//吐出提示
			CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_hint), Toast.LENGTH_LONG);
			return;
		}
		//判断密码长度
		if(newPwd.length()<6 || newPwd.length()>16){
			// The length must be 6 to 16 characters inclusive, so 5 is rejected and 16 accepted;
			// this runs before the confirmation checks, so a bad length is reported first.
			CommonUtils.showToast(this, getResources().getString(R.string.register_pwd_length_hint), Toast.LENGTH_LONG);
			return;
		}
		//判断是否为空
		if(TextUtils.isEmpty(confirmPwd)){
			//吐出提示
			CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_hint2), Toast.LENGTH_LONG);
			return;
		}
		//判断新密码，及确认新密码是否一致
		if(!newPwd.equals(confirmPwd)){
			//吐出提示
			CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_hint3), Toast.LENGTH_LONG);
			// The checks run in a fixed order, and the first failure shows its toast and stops, so
			// a single tap produces at most one message.
			return;
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username",userName));
		params.add(new BasicNameValuePair("newpwd",newPwd));
		// oldpwd is always sent with whatever the old-password box contains, including in the
		// forget flow where that box is hidden.
		params.add(new BasicNameValuePair("oldpwd",oldPwd));
		params.add(new BasicNameValuePair("tokenstring",""));
		BaseAsyncTask asyncTask = new BaseAsyncTask(this, params, true);
		asyncTask.execute("http://api.example/interface/interface_public.asmx/newpwdreset");
	}
	
	/************************************
	 * topbar中按钮的点击监听事件
	 * 
	 * 
	 */
	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		
		@Override
		public void onRightTextClicked() {
			
		}
		
		@Override
		public void onRightImgClicked() {
			
		}
		
		@Override
		public void onLeftImgClicked() {
			doFinish();
		}
	};
	
	@Override
	protected void initMessageHandler() {
		
	}
	
	/******************************************
	 * 异步任务的回调函数
	 */
	@Override
	public void onAsyncTaskResult(String url, String jsonString) {
		super.onAsyncTaskResult(url, jsonString);
		if ("http://api.example/interface/interface_public.asmx/newpwdreset".equals(url)) {
			//返回信息实体
			ForgetPwdRetInfo retInfo = JsonUtil.readObjectFromJson(jsonString, ForgetPwdRetInfo.class);
			// A null parse result gives no feedback; an unsuccessful reply shows the server
			// message and keeps the screen open for another attempt.
			if((retInfo==null) || !retInfo.isSucc()){
				if(retInfo != null){
					CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
				}
			}else{
				//设置返回码为RESULT_OK并关闭界面
				CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
				// The result carries no data intent, so the screens that forward it pass null data
				// up the chain.
				setResult(RESULT_OK);
				doFinish();
			}
		}
	}

}
