package com.cyvadex.common.ui.webapi.vo;

/**
 * 重置密码返回信息
 */
public class ForgetPwdRetInfo extends CommonAsyncTaskRetInfoVO {
}
