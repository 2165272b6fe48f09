package com.cyvadex.elinkheart.thirdlogin;

/**
 * 第三方平台的用户资料，注册新用户时交给 OnLoginListener.onRegister
 */
public class UserInfo {
}
