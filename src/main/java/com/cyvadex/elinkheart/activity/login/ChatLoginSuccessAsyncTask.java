/*
 * Runs off the main thread to turn a JSON friend-list reply into local contact records.
 * doInBackground parses params[0] into GetUserFriendsRetInfo, builds one ContactVo per friend, and
 * hands each one to the ContactController created in the constructor for insert-or-update.
 */
package com.cyvadex.elinkheart.activity.login;

import android.os.AsyncTask;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.common.ui.db.controller.ContactController;
import com.cyvadex.common.ui.webapi.vo.GetUserFriendsRetInfo;
import com.cyvadex.common.ui.webapi.vo.UserFriendInfo;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

/*****************************
 * 
 * 登录成功后，在后台解析好友列表，并保存到本地联系人数据库
 *
 */
public class ChatLoginSuccessAsyncTask extends AsyncTask<String, Boolean, String>  {
	
	private BaseActivity mActivity;
	/**
	 * Built from the activity in the constructor and reused for every friend row written in
	 * doInBackground.
	 */
	private ContactController controller;
	
	public ChatLoginSuccessAsyncTask(BaseActivity activity) {
		mActivity = activity;
		controller = new ContactController(mActivity);
	}
 
	@Override
	protected String doInBackground(String... params) {
		// Only the first string argument is read, so execute must be given at least one; a null
		// parse result, a null list or an empty list writes nothing.
		GetUserFriendsRetInfo getUserFriendsRetInfo = JsonUtil.readObjectFromJson(params[0], GetUserFriendsRetInfo.class);
		if(getUserFriendsRetInfo != null && getUserFriendsRetInfo.getData() != null && getUserFriendsRetInfo.getData().size() > 0){
			ContactVo contactVo;
			for(UserFriendInfo userFriendInfo : getUserFriendsRetInfo.getData()) {
				// The stored userface is the value PictureDivisionUtil derives from the friend's
				// userface, not the raw field.
				String pictureHeaderDir = PictureDivisionUtil.getPictureHeaderDir(userFriendInfo.getUserface());
				contactVo = new ContactVo();
				contactVo.setUsername(userFriendInfo.getUsername());
				contactVo.setRealname(userFriendInfo.getRealname());
				contactVo.setUserface(pictureHeaderDir);
				contactVo.setGroupid(userFriendInfo.getGroupid());
				controller.insertOrUpdateInfo(contactVo);
			}
		}
		
		// The result is always null; nothing is reported back to the activity.
		return null;
	}
}
