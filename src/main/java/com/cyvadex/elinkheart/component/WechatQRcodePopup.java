/*
 * Wrap-sized popup that loads a QR code image from a URL into img_wechat with Glide. The
 * RequestManager is tied to the constructor's context, and setQRcode can be called again to
 * replace the image.
 */
package com.cyvadex.elinkheart.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.elinkheart.R;

/**
 * 描述： 微信公众号显示二维码
 */
public class WechatQRcodePopup extends PopupWindow {

	/**
	 * 上下文内容
	 */
	private Context context;

	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;

	private RequestManager glideMng;

	private ImageView img_wechat;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	@SuppressLint("InflateParams")
	public WechatQRcodePopup(Context context) {
		super(context);

		this.context = context;
		inflater = LayoutInflater.from(context);
		View content = inflater.inflate(R.layout.dialog_wechat_qrcode, null);
		// Glide.with binds the requests made here to the lifecycle of the given context.
		glideMng = Glide.with(context);

		img_wechat = (ImageView) content.findViewById(R.id.img_wechat);

		setContentView(content);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体不获取焦点
		setFocusable(false);
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.PopupAnimation);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个ColorDrawable颜色为透明
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 刷新状态
		update();
		// 设置外部是否可点击
		setOutsideTouchable(true);
	}

	/**
	 * 显示图片 url
	 * @param url
	 */
	public void setQRcode(String url) {
		// 相对路径补全为完整地址
		if (url.indexOf("/UploadFiles") == 0) {
			// indexOf returning 0 means the path starts with /UploadFiles, so "/UploadFiles/a.png"
			// gets the host prefix while "img/a.png" is left as is; url must be non-null for that
			// check.
			url = "http://www.portal.example" + url;
		}
		// Loads as a bitmap, shows news_default_img until it arrives, and caches the original
		// source data on disk.
		glideMng.load(url).asBitmap().placeholder(R.mipmap.news_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_wechat);
	}
}
