/*
 * Callbacks for authorizing a login through a third-party platform and for registering the
 * resulting user information.
 */
package com.cyvadex.elinkheart.thirdlogin;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 类描述： 授权登录回调监听
 */
public interface OnLoginListener {
	boolean onLogin(Platform platform, HashMap<String, Object> res);

	boolean onRegister(UserInfo info);
}
