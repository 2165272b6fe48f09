package com.cyvadex.rongcloud.chat.base;

/**
 * 承载多个 Fragment（BaseFragment）的界面的基类。BaseFragment 要求宿主是 BaseActivity，
 * 网络请求 BaseAsyncTask 也以 BaseActivity 回调结果，所以它沿用 BaseActivity 的全部功能。
 */
public abstract class BaseFregmentActivity extends BaseActivity {
}
