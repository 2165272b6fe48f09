/*
 * Binds fellowship members to rows with a rounded avatar, name, role tag, unit, position and
 * mobile number, and reports taps to an optional listener. getView reuses rows through ViewHolder,
 * resets the role tag, styles it from the huineizhiwu value, then fills the text fields and starts
 * loading the avatar. setData replaces the list and refreshes.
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
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipListRetInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 联谊会成员列表适配器
 */
public class FellowshipListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private RequestManager glideMng;

    private OnFellowshipListListener mListener;

    private List<XigangFellowshipListRetInfo.FellowshipListItemInfo> fellowshipList;

    public FellowshipListAdapter(Context context, List<XigangFellowshipListRetInfo.FellowshipListItemInfo> fellowshipList){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.glideMng = Glide.with(mContext);

        this.fellowshipList = fellowshipList;
    }

    @Override
    public int getCount() {
        return fellowshipList.size();
    }

    @Override
    public Object getItem(int position) {
        return fellowshipList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are tied to list order rather than to members.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // The layout is inflated only for a new row; its six views are cached in the tag so reused
        // rows skip the lookups.
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xigang_fellowship_list_item,parent,false);
            vh.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            vh.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
            vh.txt_unit = (TextView)convertView.findViewById(R.id.txt_unit);
            vh.txt_campany = (TextView)convertView.findViewById(R.id.txt_campany);
            vh.txt_place = (TextView)convertView.findViewById(R.id.txt_place);
            vh.txt_tele = (TextView)convertView.findViewById(R.id.txt_tele);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the tag starts hidden, unselected and disabled, and only the
        // matches below switch it back on. A member whose role matches none of them never shows a
        // tag left over from an earlier row.
        vh.txt_unit.setSelected(false);
        vh.txt_unit.setEnabled(false);
        vh.txt_unit.setVisibility(View.GONE);
        final XigangFellowshipListRetInfo.FellowshipListItemInfo itemInfo = fellowshipList.get(position);

        vh.txt_name.setText(itemInfo.getRealname());

        // Each of three literal role values makes the tag visible in its own state: the first
        // plain, the second selected, the third enabled. Any other value, for example an empty
        // one, keeps the tag hidden.
        if(itemInfo.getHuineizhiwu().equals("会长")){
            vh.txt_unit.setVisibility(View.VISIBLE);
        }else if(itemInfo.getHuineizhiwu().equals("副会长")){
            vh.txt_unit.setVisibility(View.VISIBLE);
            vh.txt_unit.setSelected(true);
        }else if(itemInfo.getHuineizhiwu().equals("理事")){
            vh.txt_unit.setVisibility(View.VISIBLE);
            vh.txt_unit.setEnabled(true);
        }

        // The text is set whatever the role, so even a hidden tag holds the current member's
        // value.
        vh.txt_unit.setText(itemInfo.getHuineizhiwu());
        vh.txt_campany.setText(itemInfo.getDanwei());
        vh.txt_place.setText(itemInfo.getZhiwu());
        vh.txt_tele.setText(itemInfo.getMobile());


        String userface = itemInfo.getUserface();
        // Relative /UploadFiles paths get the portal host prepended; empty or absolute values are
        // passed through unchanged.
        if(!TextUtils.isEmpty(userface)&&userface.indexOf("/UploadFiles")==0){
            userface = "http://portal.example" + userface;
        }
        // The avatar is center-cropped, the default member header shows while it loads, and the
        // source data is cached on disk.
        glideMng.load(userface).asBitmap().centerCrop().placeholder(R.mipmap.xigang_fellowship_header_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(vh.img_header);
        // The handler is replaced on each bind so a reused row reports the member it shows now;
        // mListener is checked when the tap happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemInfo);
                }
            }
        });

        return convertView;
    }

    /**
     * Stores the given list reference and notifies, so the list view rebuilds the rows.
     */
    public void setData(List<XigangFellowshipListRetInfo.FellowshipListItemInfo> fellowshipList){
        this.fellowshipList = fellowshipList;
        notifyDataSetChanged();
    }

    private class ViewHolder{
        private XCRoundRectImageView img_header;
        private TextView txt_name,txt_unit,txt_campany,txt_place,txt_tele;
    }

    /**
     * The listener can be registered at any time, since it is read on each click; passing null
     * turns taps off.
     */
    public void setOnFellowshipListListener(OnFellowshipListListener listener) {
        this.mListener = listener;
    }

    public interface OnFellowshipListListener{
        void onItemClick(XigangFellowshipListRetInfo.FellowshipListItemInfo itemInfo);
    }


}
