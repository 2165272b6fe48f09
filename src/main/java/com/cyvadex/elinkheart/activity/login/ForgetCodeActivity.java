/*
 * Second step of the verification flow: shows the phone number received from the previous screen,
 * collects a code typed across four boxes, and sends it for checking together with the phone,
 * type, openid and threetype extras. A resend link requests a fresh code for the same phone and
 * restarts the counter that also starts on entry. Replies arrive in onAsyncTaskResult keyed by
 * request URL. A successful check routes by type to the password, register or company register
 * screen, or ends the bind flow. A RESULT_OK from any screen opened here is forwarded back to this
 * screen's caller.
 */
package com.cyvadex.elinkheart.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.TimeCounter;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.ForgetCodeRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.WebMethodUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*************************************************
 * 输入手机验证码的界面
 * 
 * 
 */
public class ForgetCodeActivity extends BaseActivity{
	/*******************界面控件*******************/
	/** 重新获取验证码 **/
	private TextView txt_send;
	/** 手机号码 **/
	private TextView txt_phone;						
	/** 第一个输入框 **/
	private EditText edit_one;			
	/** 第二个输入框 **/
	private EditText edit_two;
	/** 第三个输入框 **/
	private EditText edit_three;
	/** 第四个输入框 **/
	private EditText edit_four;
	/** 输入验证码 **/
	private Button btn_code;			    
	/*******************其他字段*******************/
	/**手机号码**/
	private String phone = "";
	/**类型**/
	private String type = "";
	/**第三方类型**/
	private String threetype = "";
	/**第三方openid**/
	private String openid = "";
	/**重新获取验证码计时器**/
	private TimeCounter tc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_code);
		initView();
	}
	
	/**
	 * Reads phone, type, threetype and openid from the launching intent before any request can be
	 * sent; type later chooses the next screen, and a missing extra makes getStringExtra return
	 * null in place of the empty default.
	 */
	private void initView(){
		//接收手机号码
		phone = getIntent().getStringExtra("REQUEST");
		//判断参数
		type = getIntent().getStringExtra("type");
		//判断参数
		threetype = getIntent().getStringExtra("threetype");
		//判断参数
		openid = getIntent().getStringExtra("openid");
		//动态设置标题栏
		topBar = new TopBarViewHolder(this);
		//设置标题
		topBar.setTitleContent(R.string.forget_code_title);
		//设置topBar监听
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		//重新获取
		txt_send = (TextView) findViewById(R.id.txt_send);
		//手机号码
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		//第一个输入框
		edit_one = (EditText) findViewById(R.id.edit_one);
		//第二个输入框
		edit_two = (EditText) findViewById(R.id.edit_two);
		//第三个输入框
		edit_three = (EditText) findViewById(R.id.edit_three);
		//第四个输入框
		edit_four = (EditText) findViewById(R.id.edit_four);
		//输入验证码
		btn_code = (Button) findViewById(R.id.btn_code);
		//显示
		txt_phone.setText(phone);
		//点击事件
		txt_send.setOnClickListener(onClickListener);
		//输入完，提交点击事件
		btn_code.setOnClickListener(onClickListener);
		
		//循环设置文本更改监听
		final EditText mArray[] = new EditText[]{edit_one, edit_two, edit_three, edit_four};
				
		// Each box gets its own watcher that captures its index, so the watcher can move focus to
		// the box after it.
		for (int i = 0; i < mArray.length; i++)
		{
			final int index = i;
		    mArray[i].addTextChangedListener(new TextWatcher() {
		    	private CharSequence temp;
		    	//光标开始位置
				private int sStart;
				//光标结束位置
		     	private int sEnd;
		     	@Override
		     	public void onTextChanged(CharSequence s, int start, int before, int count) {
		     		// Keeps the latest text so afterTextChanged can test its length.
		     		temp = s;
		     	} 
				
				// For boxes 0 to 2, exactly one character marks the box selected and hands focus
				// to the next box; for example, typing 7 into the second box moves the cursor to
				// the third. Any other length clears the selection. The last box has no next box,
				// so it only toggles its selected state.
				@Override
				public void afterTextChanged(Editable s) {
		     		//获取光标开始位置
					sStart = mArray[index].getSelectionStart();
					//获取光标结束位置
					sEnd = mArray[index].getSelectionEnd();
					//判断是否为第四个文本框
			     	if(index < 3){
			     		//文本为1时，设置下个文本可点击，获取焦点
			     		if(temp.length() == 1){
			     			mArray[index].setSelected(true);
			     			//可编辑
			     			mArray[index+1].setFocusable(true);
			     			//设置可编辑触屏模式
			     			mArray[index+1].setFocusableInTouchMode(true);
			     			//获取光标
			     			mArray[index+1].requestFocus();
			     		}else{
			     			mArray[index].setSelected(false);
			     		}
			     	}else{
			     		//文本为1时，显示
			     		if(temp.length() == 1){
			     			mArray[index].setSelected(true);
			     		}else{
			     			mArray[index].setSelected(false);
			     		}
			     	}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
		     } );
		}
		//开始计时器
		startCounter();
	}
	
	/*************************************************
	 * 开始计时器
	 */
	private void startCounter(){
		// Cancels a running counter first, so a resend never leaves two counters bound to
		// txt_send.
		if(tc != null){
			tc.cancel();
		}
		//重新获取
		tc = new TimeCounter(this,txt_send,60000,1000);
		tc.start();
	}
	
	@Override
	public void onDestroy() {
		// Cancels the counter along with the screen so it is not left running after destroy.
		if(tc != null){
			tc.cancel();
		}
		super.onDestroy();
	}
	

	/*************************************************
	 * 通过手机号码获取验证码
	 */
	private void sendPhone(){
		// Resend always uses the phone received from the intent; the counter restarts only once
		// the reply reports success.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phonecode",phone));
		params.add(new BasicNameValuePair("type",type));
		params.add(new BasicNameValuePair("tokenstring",""));
		BaseAsyncTask asyncTask = new BaseAsyncTask(this, params, true);
		asyncTask.execute("http://api.example/interface/interface_public.asmx/regisusersend");
	}
	
	/*************************************************
	 * 提交验证码进行验证
	 */
	private void sendCode(){
		//第一个输入框
		String one = edit_one.getText().toString().trim();
		//第二个输入框
		String two = edit_two.getText().toString().trim();
		//第三个输入框
		String three = edit_three.getText().toString().trim();
		//第四个输入框
		String four = edit_four.getText().toString().trim();
		//判断是否为空
		if(TextUtils.isEmpty(one) || TextUtils.isEmpty(two) || TextUtils.isEmpty(three) 
				|| TextUtils.isEmpty(four)){
			//吐出提示
			CommonUtils.showToast(this, getResources().getString(R.string.forget_code_title_hint), Toast.LENGTH_LONG);
			// All four boxes must hold text after trimming; otherwise a hint toast is shown and
			// nothing is sent.
			return;
		}
		//拼接字符串
		String code = one+two+three+four;
		
		// The code is the four trimmed box texts joined in order, so 1, 2, 3 and 4 give 1234;
		// openid and threetype are passed through as received from the intent.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phonecode",phone));
		params.add(new BasicNameValuePair("checkcode",code));
		params.add(new BasicNameValuePair("type",type));
		params.add(new BasicNameValuePair("openid",openid));
		params.add(new BasicNameValuePair("threetype",threetype));
		params.add(new BasicNameValuePair("tokenstring",""));
		BaseAsyncTask asyncTask = new BaseAsyncTask(this, params, true);
		// The reply is recognised in onAsyncTaskResult by this same URL string, so both places
		// must change together.
		asyncTask.execute("http://api.example/interface/interface_public.asmx/usercheckcode");
	}
	
	/************************************
	 * 点击监听
	 * 
	 * 
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//重新获取
			case R.id.txt_send:
				//通过手机号码获取验证码
				sendPhone();
				break;
				
			//输入完，提交点击事件
			case R.id.btn_code:
				//提交验证码
				sendCode();
				break;
			default:
				break;
			}
		}
	};
	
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
			// The left top-bar button closes the screen without setting a result.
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
		//通过手机号码获取验证码
		if ("http://api.example/interface/interface_public.asmx/regisusersend".equals(url)) {
			//返回信息实体
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(jsonString, CommonAsyncTaskRetInfoVO.class);

			// A null parse result gives no feedback, an unsuccessful reply shows the server
			// message, and success restarts the counter.
			if((retInfo==null) || !retInfo.isSucc()){
				if(retInfo != null){
					CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
				}
			}else{
				//开始计时
				startCounter();
			}
		}
		//提交验证码的结果
		if ("http://api.example/interface/interface_public.asmx/usercheckcode".equals(url)) {
			//返回信息实体
			ForgetCodeRetInfo fciv = JsonUtil.readObjectFromJson(jsonString, ForgetCodeRetInfo.class);

			// Same handling as the resend reply: nothing on null, the server message on failure,
			// and routing below only on success.
			if((fciv==null) || !fciv.isSucc()){
				if(fciv != null){
					CommonUtils.showToast(this, fciv.getMsg(), Toast.LENGTH_LONG);
				}
			}else{
				// The next screen depends on type. The forget flow passes the server's
				// returnstring as REQUEST to the password screen, while the update flow passes the
				// phone instead. Both register flows pass the phone to their register screens, and
				// the bind flow returns RESULT_OK at once. A type matching none of these does
				// nothing after a successful check.
				if(type.equals(WebMethodUtil.FORGET_TYPE)){
					Intent pwdIntent = new Intent(ForgetCodeActivity.this,ForgetPwdActivity.class);
					pwdIntent.putExtra("REQUEST",fciv.getReturnstring());
					pwdIntent.putExtra("type",type);
					this.startActivityForResult(pwdIntent,0);
					setAnim(8194);
				}else if(type.equals(WebMethodUtil.UPDATE_TYPE)){
					Intent pwdIntent = new Intent(ForgetCodeActivity.this,ForgetPwdActivity.class);
					pwdIntent.putExtra("REQUEST",phone);
					pwdIntent.putExtra("type",type);
					this.startActivityForResult(pwdIntent,0);
					setAnim(8194);
				}else if(type.equals(WebMethodUtil.REGISTER_TYPE)){
					//跳转
					doStartActivityForResult(ForgetCodeActivity.this, RegisterActivity.class,0,phone);
				}else if(type.equals(WebMethodUtil.REGISTER_COMPANY_TYPE)){//单位注册
					//跳转
					doStartActivityForResult(ForgetCodeActivity.this, RegisterCompanyActivity.class,0,phone);
				}else if(type.equals(WebMethodUtil.BIND_TYPE)){
					setResult(RESULT_OK);
					doFinish();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts: a RESULT_OK from a child screen is passed up with its data and
		// this screen closes, so a finished step unwinds back through the screens of the flow.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK,data);
			doFinish();
		}
	}
}
