/*
 * Binds campaign participants to rows that show a rounded avatar and a real name. getView inflates
 * each row once, keeps its views in a ViewHolder stored as the row tag, and rebinds from the item
 * at that position on every call. setData swaps the backing list and refreshes. No click handling
 * is attached to the rows.
 */
package com.cyvadex.elinkheart.adapter.xigang;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignDetailRetInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 活动参与人员列表适配器
 */
public class CampaignPersonalListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private RequestManager glideMng;

    private List<XigangCampaignDetailRetInfo.CampaignPersonalListItemInfo> personalList;

    public CampaignPersonalListAdapter(Context context, List<XigangCampaignDetailRetInfo.CampaignPersonalListItemInfo> personalList){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.glideMng = Glide.with(mContext);

        this.personalList = personalList;
    }

    @Override
    public int getCount() {
        // The count comes straight from the current list, so the list has to be non-null whenever
        // the adapter is asked for rows.
        return personalList.size();
    }

    @Override
    public Object getItem(int position) {
        return personalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order and change when setData brings
        // in a different list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // The layout is inflated only when there is no recycled row; its views are then cached in
        // the tag, and reused rows read them back from it.
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xigang_campaign_personal_list_item,parent,false);
            vh.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            vh.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        final XigangCampaignDetailRetInfo.CampaignPersonalListItemInfo itemInfo = personalList.get(position);

        String userface = itemInfo.getUserface();
        // Relative /UploadFiles paths get the portal host prepended; other non-empty values are
        // used as they are, and empty ones are passed to Glide unchanged.
        if(!TextUtils.isEmpty(userface)&&userface.indexOf("/UploadFiles")==0){
            userface = "http://portal.example" + userface;
        }
        // The avatar is center-cropped into the rounded view, the default header image shows while
        // it loads, and the source data is cached on disk.
        glideMng.load(userface).asBitmap().centerCrop().placeholder(R.mipmap.xigang_header_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(vh.img_header);
        vh.txt_name.setText(itemInfo.getRealname());
        return convertView;
    }

    /**
     * Stores the given list reference and notifies, so the list view rebuilds its rows from the
     * new data.
     */
    public void setData(List<XigangCampaignDetailRetInfo.CampaignPersonalListItemInfo> personalList){
        this.personalList = personalList;
        notifyDataSetChanged();
    }

    private class ViewHolder{
        private XCRoundRectImageView img_header;
        private TextView txt_name;
    }

}
