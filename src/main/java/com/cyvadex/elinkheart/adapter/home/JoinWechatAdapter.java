/*
 * Lists entries that each have a name (weixinname), a code picture (weixinpic) and a hint line.
 * getView recycles rows through a ViewHolder and loads the picture through a Glide RequestManager
 * created in the constructor. The hint shows only when a picture address exists. Tapping the
 * picture reports onQRCodeClick, and long-pressing it reports onQRCodeSave, to the listener from
 * setOnWechatListener; setData swaps the list.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.webapi.vo.WechatListItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 *
 * 加入微信列表
 */

public class JoinWechatAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WechatListItemInfo> itemInfoList;
    private RequestManager glideMng;
    /**
     * Stays null until setOnWechatListener is called; until then taps and long presses do nothing
     * except the long press being consumed.
     */
    private OnWechatListener mListener;


    public JoinWechatAdapter(Context context, List<WechatListItemInfo> itemInfoList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        glideMng = Glide.with(mContext);
        this.itemInfoList = itemInfoList;
    }

    @Override
    public int getCount() {
        return itemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.join_wecht_list_item, parent, false);
            viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.img_wechat = (ImageView) convertView.findViewById(R.id.img_wechat);
            viewHolder.txt_hint = (TextView) convertView.findViewById(R.id.txt_hint);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final WechatListItemInfo info =  itemInfoList.get(position);

        viewHolder.txt_title.setText(info.getWeixinname());

        // When a picture address exists, it gets the host prefix only if it starts with
        // "/UploadFiles". It is then scaled whole inside the view with fitCenter rather than
        // cropped, and the hint is shown.
        String weixinpic = info.getWeixinpic();
        if(!TextUtils.isEmpty(weixinpic)){
            if (weixinpic.indexOf("/UploadFiles") == 0) {
                String str = "http://www.portal.example";
                weixinpic = str + weixinpic;
            }
            glideMng.load(weixinpic)
                    .asBitmap()
                    .fitCenter()
                    .placeholder(R.mipmap.news_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewHolder.img_wechat);
            viewHolder.txt_hint.setVisibility(View.VISIBLE);
        }else {
            // With no picture, any pending Glide request is cleared first so that it cannot later
            // overwrite the placeholder set by hand. The hint is also hidden.
            Glide.clear(viewHolder.img_wechat);
            viewHolder.img_wechat.setImageResource(R.mipmap.news_default_img);
            viewHolder.txt_hint.setVisibility(View.GONE);
        }

        // Both handlers sit on the code image, not on the row. Returning true consumes the long
        // press, so releasing the finger does not also deliver the click below.
        viewHolder.img_wechat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mListener != null){
                    mListener.onQRCodeSave(info);
                }
                return true;
            }
        });

        // Like the long-press handler, this one is rebuilt on every bind so it reports the entry
        // bound now.
        viewHolder.img_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onQRCodeClick(info);
                }
            }
        });


        return convertView;
    }

    public void setData(List<WechatListItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
        this.notifyDataSetChanged();
    }

    /**
     * The listener can be set or replaced at any time, because the handlers read mListener only
     * when they fire.
     */
    public void setOnWechatListener(OnWechatListener listener){
        this.mListener = listener;
    }

    private class ViewHolder {
        private TextView txt_title;               //二维码名字
        private ImageView img_wechat;            //二维码
        private TextView txt_hint;              //提示
    }

    /**
     * Both callbacks receive the entry that was bound when the row was last filled.
     */
    public interface OnWechatListener{
        void onQRCodeClick(WechatListItemInfo info);
        void onQRCodeSave(WechatListItemInfo info);
    }
}
