package com.cyvadex.common.ui.h5.js;

import android.webkit.JavascriptInterface;

/**
 * @ClassName: JsInteration
 * @Description: js交互
 */
public interface JsInteration {
	/**
	 * @Title: back
	 * @Description: 返回
	 * @return String
	 */
	@JavascriptInterface
	public String back();

	/**
	 * @Title: checkNetwork
	 * @Description: 检查网络是否通畅
	 * @return String
	 */
	@JavascriptInterface
	public String checkNetwork();

	/**
	 * @Title: share
	 * @Description: 分享
	 * @return String
	 */
	@JavascriptInterface
	public String share(String param);
}
