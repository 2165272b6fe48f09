/*
 * First step of the verification flow: validates the phone number the user types and asks the
 * server to send a code for it, then opens ForgetCodeActivity with the phone, type, openid and
 * threetype. The flow type arrives in the REQUEST extra and is forwarded under the key type.
 * Replies are read in onAsyncTaskResult by request URL. A RESULT_OK coming back from the code
 * screen closes this screen with the same result.
 */
package com.cyvadex.elinkheart.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.RegularValidUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.WebMethodUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*************************************************
 * 输入手机号码获取验证码的界面
 * 
 * 
 */
public class ForgetPhoneActivity extends BaseActivity{
	/*******************界面控件*******************/
	/** 输入手机号码 **/
	private EditText edit_phone;
	/** 获取验证码 **/
	private Button btn_phone;		    
	/*******************其他字段*******************/
	/**手机号码**/
	private String phone = "";
	/**类型**/
	private String type = "";
	/**第三方类型**/
	private String threetype = "";
	/**第三方openid**/
	private String openid = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_phone);
		initView();
	}
	
	/**
	 * Here the REQUEST extra holds the flow type, unlike the next screen, where REQUEST holds the
	 * phone number.
	 */
	private void initView(){
		//类型
		type = getIntent().getStringExtra("REQUEST");
		//判断参数
		threetype = getIntent().getStringExtra("threetype");
		//判断参数
		openid = getIntent().getStringExtra("openid");
		//动态设置标题栏
		topBar = new TopBarViewHolder(this);
		//设置标题
		topBar.setTitleContent(R.string.forget_phone_title);
		//设置topBar监听
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		//输入手机号码
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		//获取验证码
		btn_phone = (Button) findViewById(R.id.btn_phone);
		//获取验证码点击监听
		btn_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击获取验证码
				sendPhone();
			}
		});
		//判断 给手机号码设置hint
		if(type.equals(WebMethodUtil.BIND_TYPE)){
			// The bind flow swaps in a bind-specific hint; other flows keep the layout's hint.
			edit_phone.setHint(R.string.bind_phone_edit_hint);
		}
		
	}

	/*************************************************
	 * 通过手机号码获取验证码
	 */
	private void sendPhone(){
		// The typed number is stored in the field so the result handler forwards the number that
		// was actually sent, even if the box is edited while the request is pending.
		phone = edit_phone.getText().toString();
		//判断手机号码是否为空
		if(TextUtils.isEmpty(phone)){
			//吐出提示
			CommonUtils.showToast(this, getResources().getString(R.string.forget_phone_edit_hint), Toast.LENGTH_LONG);
			// Empty input and a number rejected by RegularValidUtil.isMobileNO each show their own
			// toast and stop before any request is made.
			return;
		//校验手机号码格式是否正确
		}else if(!RegularValidUtil.isMobileNO(phone)){
			//吐出提示
			CommonUtils.showToast(this, getResources().getString(R.string.forget_phone_edit_error), Toast.LENGTH_LONG);
			return;
		}
		
		//判断类型是修改密码
		if(type.equals(WebMethodUtil.UPDATE_TYPE)){
			//判断输入的手机号码是否为当前用户绑定的手机号码
			if(!phone.equals(eaApp.getCurUser().getMobile())){
				//吐出提示
				CommonUtils.showToast(this, getResources().getString(R.string.mine_pwd_hint), Toast.LENGTH_LONG);
				// In the update flow the number must equal the current user's stored mobile, so a
				// password change can only go through the bound phone.
				return;
			}
		}
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phonecode",phone));
		params.add(new BasicNameValuePair("type",type));
		params.add(new BasicNameValuePair("tokenstring",""));
		BaseAsyncTask asyncTask = new BaseAsyncTask(this, params, true);
		// onAsyncTaskResult matches this URL string to recognise the reply.
		asyncTask.execute("http://api.example/interface/interface_public.asmx/regisusersend");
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
		if ("http://api.example/interface/interface_public.asmx/regisusersend".equals(url)) {
			//返回信息实体
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(jsonString, CommonAsyncTaskRetInfoVO.class);
			// A null parse result is ignored without feedback; an unsuccessful reply shows the
			// server message and stays on this screen; success opens the code screen with the
			// stored phone and flow extras.
			if((retInfo==null) || !retInfo.isSucc()){
				if(retInfo != null){
					CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
				}
			}else{
				//跳转
				Intent codeIntent = new Intent(ForgetPhoneActivity.this,ForgetCodeActivity.class);
				codeIntent.putExtra("REQUEST",phone);
				codeIntent.putExtra("type",type);
				codeIntent.putExtra("openid",openid);
				codeIntent.putExtra("threetype",threetype);
				this.startActivityForResult(codeIntent,0);
				setAnim(8194);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the code screen, for any request code, is passed up with its data and
		// this screen closes; other results leave it open for another try.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK,data);
			doFinish();
		}
	}
}
