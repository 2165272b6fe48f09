/*
 * Binds campaign items to list rows that show a 16:9 picture, a title, a start date, a participant
 * count and a state badge. The constructor works out the picture size once from the display width.
 * getView inflates a row or reuses one through ViewHolder, clears any recycled state, then fills
 * the row from the item at that position. setData swaps the backing list and refreshes, and row
 * taps go to the listener given to setOnCampaignListListener, if one is set.
 */
package com.cyvadex.elinkheart.adapter.xigang;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignListRetInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 活动列表适配器
 */
public class CampaignListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private RequestManager glideMng;

    /**
     * Computed once in the constructor and applied to every row's picture container, so each row
     * keeps the same box whatever image it loads.
     */
    private int width,height;   //图片的宽高

    private OnCampaignListListener mListener;
    private List<XigangCampaignListRetInfo.CampaignListItemInfo> campaignList;

    public CampaignListAdapter(Context context,List<XigangCampaignListRetInfo.CampaignListItemInfo> campaignList){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.glideMng = Glide.with(mContext);

        // Width is the display width minus the size_60 dimension. Height is divided by 16 before
        // multiplying by 9, so it is truncated: a 1080 px display with a 60 px offset gives width
        // 1020, then 1020/16 = 63, so height is 567.
        width = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.size_60);
        height = width/16*9;

        this.campaignList = campaignList;
    }

    @Override
    public int getCount() {
        return campaignList.size();
    }

    @Override
    public Object getItem(int position) {
        return campaignList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are cached in the tag; a reused row gets them back from the tag instead of
        // calling findViewById again.
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xigang_campaign_list_item,parent,false);
            vh.linear_picture = (RelativeLayout)convertView.findViewById(R.id.linear_picture);
            vh.img_picture = (ImageView)convertView.findViewById(R.id.img_picture);
            vh.img_state = (ImageView)convertView.findViewById(R.id.img_state);
            vh.img_mengceng = (ImageView)convertView.findViewById(R.id.img_mengceng);

            vh.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
            vh.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
            vh.txt_personal = (TextView)convertView.findViewById(R.id.txt_personal);

            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        // Rows are recycled, so the badge and overlay are reset before binding; without this, a
        // row that last showed flag 1 or 2 would keep that look for an item with another flag.
        vh.img_state.setSelected(false);
        vh.img_state.setEnabled(false);
        vh.img_mengceng.setVisibility(View.GONE);
        final XigangCampaignListRetInfo.CampaignListItemInfo itemInfo = campaignList.get(position);

        ViewGroup.LayoutParams params = vh.linear_picture.getLayoutParams();
        params.width = width;
        params.height = height;
        vh.linear_picture.setLayoutParams(params);

        String pathImage = itemInfo.getPic();
        // Only paths that start with /UploadFiles are treated as relative and get the file host
        // prepended; empty or absolute values go to Glide unchanged.
        if(!TextUtils.isEmpty(pathImage)&&pathImage.indexOf("/UploadFiles")==0){
            pathImage = "http://files.example"+pathImage;
        }
        // The image is center-cropped into the fixed 16:9 box, the placeholder shows while it
        // loads, and the source data is cached on disk.
        glideMng.load(pathImage).asBitmap().centerCrop().placeholder(R.mipmap.news_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(vh.img_picture);

        String strPersonal = mContext.getResources().getString(R.string.xigang_campaign_personal_num);
        // The resource string carries a literal [%%] token, which is replaced by the participant
        // count; for example, a count of "12" takes the token's place.
        strPersonal = strPersonal.replace("[%%]",itemInfo.getPeoplenumber());
        vh.txt_personal.setText(strPersonal);
        vh.txt_time.setText(itemInfo.getStartdate());
        vh.txt_title.setText(itemInfo.getTitle());
        String strState = itemInfo.getFlag();
        // Flag "1" selects the badge. Flag "2" enables it and shows the img_mengceng overlay. Any
        // other value leaves the reset state from above.
        if(strState.equals("1")){
            vh.img_state.setSelected(true);
        }else if(strState.equals("2")){
            vh.img_state.setEnabled(true);
            vh.img_mengceng.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind so a recycled row reports the item it shows now;
        // mListener is read at click time, so it can be registered after the adapter is attached.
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
     * Stores the given list reference and notifies, so the attached list view asks getCount and
     * getView again.
     */
    public void setData(List<XigangCampaignListRetInfo.CampaignListItemInfo> campaignList){
        this.campaignList = campaignList;
        notifyDataSetChanged();
    }

    private class ViewHolder{
        private RelativeLayout linear_picture;
        private ImageView img_picture,img_state,img_mengceng;
        private TextView txt_title,txt_time,txt_personal;
    }

    public void setOnCampaignListListener(OnCampaignListListener listener) {
        this.mListener = listener;
    }

    public interface OnCampaignListListener{
        void onItemClick(XigangCampaignListRetInfo.CampaignListItemInfo itemInfo);
    }

}
