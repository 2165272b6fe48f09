/*
 * Shows a single image in a full-width popup, loaded with Glide, and closes when the image is
 * tapped. setPicture turns a server-relative path into a full address before loading, and passes
 * any other string through unchanged. The constructor only builds and configures the window, so
 * setPicture can be called before or after the popup is shown.
 */
package com.cyvadex.elinkheart.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.elinkheart.R;

public class PictureScanPopup extends PopupWindow {

    private Context context;

    private LayoutInflater inflater;

    private ImageView img_wechat;

    /**
     * Created once from the constructor's context and reused for every setPicture call.
     */
    private RequestManager glideMng;


    public PictureScanPopup(Context context){
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        View mContentView = inflater.inflate(R.layout.dialog_picture_scan,null);
        glideMng = Glide.with(context);
        img_wechat = (ImageView)mContentView.findViewById(R.id.img_scan);
        // Tapping the image is one way to close the popup. A touch outside it also closes it,
        // because outside touches are enabled below.
        img_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置内容视图
        setContentView(mContentView);

        //设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        //设置弹出窗体不获取焦点
        setFocusable(false);

        //设置弹出窗体的动画
        setAnimationStyle(R.style.PopupAnimation);

        //设置软键盘模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //实例化一个透明的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //更新窗体状态
        update();


        //设置触摸外面时消失
        setOutsideTouchable(true);
    }


    /**
     * Only strings that begin with "/UploadFiles" get the fixed host prefixed. Full URLs and other
     * paths load as given, and a null url throws a NullPointerException at indexOf.
     */
    public void setPicture(String url){
        String imgUrl = url;
        // 服务器上的相对路径补全为完整地址
        if(imgUrl.indexOf("/UploadFiles") == 0){
             imgUrl = "http://www.picture-host.example" + imgUrl;
        }

        // The image is decoded as a bitmap, center-cropped to the view, and cached on disk as the
        // original downloaded data.
        glideMng.load(imgUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_wechat);
    }

}
