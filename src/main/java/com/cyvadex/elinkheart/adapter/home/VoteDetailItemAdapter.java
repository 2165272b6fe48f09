/*
 * Binds the options of one vote to list rows. Each row shows the option name, its vote count as
 * text and as a read-only SeekBar scaled to the total, and, by item type, an audio block or a
 * picture. Before the user has voted (isinfovote 0), selection comes from the shared hashMap keyed
 * by item id and row taps are forwarded. After voting, selection follows each item's own isvote
 * and row taps are off. playIndex marks the audio row whose play button shows as selected. setData
 * replaces these values together and redraws; the listener gets row, picture and audio taps.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.webapi.vo.VoteDetailItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.HashMap;
import java.util.List;

public class VoteDetailItemAdapter extends BaseAdapter {
    private Context			                    mContext;
    private LayoutInflater			            mInflater;

    private List<VoteDetailItemInfo>            voteDetailItemInfoList;
    private OnVoteDetailListListener            mListener;
    /**
     * Keyed by item id; a value of 1 means selected, while any other value or a missing key means
     * not selected. The caller's map is kept by reference.
     */
    private HashMap<Integer, Integer> hashMap;  //用来记录是否选中
    private RequestManager glideMng;
    /**
     * Position of the row whose play button shows as selected; the default -1 matches no row. Only
     * setData changes it.
     */
    private int playIndex = -1;//当前播放的位置id

    private int isinfovote;//是否投票 0否 1是
    /**
     * Used as every row's SeekBar maximum, so the bar shows votenum out of allnum; 3 votes out of
     * 12 fill a quarter.
     */
    private int allnum;//投票总数

    public VoteDetailItemAdapter(Context context, List<VoteDetailItemInfo> voteDetailItemInfoList,  HashMap<Integer, Integer> hashMap,int isinfovote, int allnum)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.voteDetailItemInfoList = voteDetailItemInfoList;
        this.hashMap = hashMap;
        glideMng = Glide.with(mContext);
        this.isinfovote = isinfovote;
        this.allnum = allnum;
    }

    @Override
    public int getCount() {
        return voteDetailItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return voteDetailItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflate and cache children only for a fresh row; recycled rows reuse the holder from
            // the tag.
            convertView = mInflater.inflate(R.layout.vote_detail_list_item, parent, false);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.img_selected = (ImageView) convertView.findViewById(R.id.img_selected);
            holder.sb_play_progress = (SeekBar) convertView.findViewById(R.id.sb_play_progress);
            holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
            holder.linear_img = (RelativeLayout) convertView.findViewById(R.id.linear_img);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.linear_aloud = (LinearLayout) convertView.findViewById(R.id.linear_aloud);
            holder.btn_aloud = (ImageView) convertView.findViewById(R.id.btn_aloud);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Picture area hidden up front, so only a type 2 item shows it.
        holder.linear_img.setVisibility(View.GONE);
        final VoteDetailItemInfo info = voteDetailItemInfoList.get(position);
        // Vote count is shown with the 人 suffix; 5 becomes "5人".
        holder.txt_num.setText(info.getVotenum()+"人");
        // Max is set before progress so the progress is measured against the current total.
        holder.sb_play_progress.setMax(allnum);
        holder.sb_play_progress.setProgress(info.getVotenum());
        holder.txt_title.setText(info.getItemname());
        // Selected by default; the voting branch below clears it unless the map or the item's
        // isvote keeps it.
        holder.img_selected.setSelected(true);

        int type = info.getItemtype();
        String url = info.getPic();
        // Text items show neither the picture area nor the audio block.
        if (type == 0)//文本
        {
            holder.linear_img.setVisibility(View.GONE);
            holder.linear_aloud.setVisibility(View.GONE);
        }
        else if (type == 1)//音频
        {
            holder.linear_img.setVisibility(View.GONE);
            holder.linear_aloud.setVisibility(View.VISIBLE);
            holder.txt_name.setText(info.getReadname());

            // Only the row at playIndex shows its play button selected; every other audio row is
            // cleared so recycled rows do not keep it.
            if (playIndex == position) {
                holder.btn_aloud.setSelected(true);
            } else {
                holder.btn_aloud.setSelected(false);
            }
        }
        else if (type == 2)//图片
        {
            holder.linear_img.setVisibility(View.VISIBLE);
            holder.linear_aloud.setVisibility(View.GONE);
            // A non-empty pic is a path that gets a fixed site prefix before loading.
            if (!TextUtils.isEmpty(url))
            {
                url = "http://www.newsportal.example" + url;
                glideMng.load(url)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.news_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.img_pic);
            }
            else
            {
                // With no picture, any Glide request still bound to the recycled ImageView is
                // cleared first, so an earlier row's image cannot arrive later; then the default
                // image is set directly.
                Glide.clear(holder.img_pic);
                holder.img_pic.setImageResource(R.mipmap.news_default_img);
            }
        }

        // Before voting, selection comes from hashMap and row taps go to onItemClick. After
        // voting, the row listener is cleared and selection follows getIsvote.
        if (isinfovote==0){//为0时 未投票  否则已投票
            holder.img_selected.setSelected(false);
            if (hashMap != null) {
                // Comparing from Integer.valueOf(1) handles a missing key: get returns null,
                // equals returns false, and no unboxing takes place.
                if (Integer.valueOf(1).equals(hashMap.get(info.getItemid()))) {//1  选中状态
                    holder.img_selected.setSelected(true);
                }
            }

            // A fresh listener per bind captures this row's info and position for the tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                    {
                        mListener.onItemClick(info,position);
                    }
                }
            });
        }
        else {
            // The listener must be removed explicitly, because a recycled view may still carry one
            // from a bind made before voting.
            convertView.setOnClickListener(null);
            // After voting, an item with isvote 0 is shown unselected; any other value keeps the
            // default selected state set above.
            if (info.getIsvote() == 0){//未选中状态
                holder.img_selected.setSelected(false);
            }
        }

        // Picture and audio taps are forwarded whatever the voting state. Both pass getPic(),
        // which onAloud receives as its audioUrl argument.
        holder.linear_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    mListener.onScanPicture(info.getPic());
                }
            }
        });

        holder.linear_aloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    // The row's own txt_time view is passed along, giving the listener a view
                    // inside this row to update; after scrolling, the same view may be rebound to
                    // another item.
                    mListener.onAloud(info.getPic(),position,holder.txt_time);
                }
            }
        });

        // Returning true consumes every touch, so the SeekBar only displays the vote share and
        // cannot be dragged.
        holder.sb_play_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return convertView;
    }

    /**
     * Child views looked up once at inflation and reused each time the row view is rebound.
     */
    private class ViewHolder {
        private TextView txt_title, txt_num;
        private ImageView img_pic, img_selected, btn_aloud;
        private RelativeLayout linear_img;
        private LinearLayout linear_aloud;
        private TextView txt_name, txt_time;
        private SeekBar sb_play_progress;
    }

    /**
     * 更新数据
     * @param voteDetailItemInfoList
     */
    public void setData(List<VoteDetailItemInfo> voteDetailItemInfoList, HashMap<Integer, Integer> hashMap, int isinfovote, int allnum, int playIndex)
    {
        // All five values are replaced before the single notify, so a redraw never mixes the new
        // list with an old selection map, vote flag, total or play position.
        this.voteDetailItemInfoList = voteDetailItemInfoList;
        this.hashMap = hashMap;
        this.isinfovote = isinfovote;
        this.allnum = allnum;
        this.playIndex = playIndex;
        notifyDataSetChanged();
    }

    public void setOnVoteDetailListListener(OnVoteDetailListListener listener)
    {
        this.mListener = listener;
    }

    /**
     * Callbacks for a row tap before voting, a picture tap and an audio tap.
     */
    public interface OnVoteDetailListListener
    {
        public void onItemClick(VoteDetailItemInfo itemInfo, int position);
        public void onScanPicture(String picUrl);//预览图片
        public void onAloud(String audioUrl, int position, TextView txtTime);//语音
    }
}
