/*
 * Binds SystemNoticeListItemInfo entries to list rows showing the title, message and creation
 * date, plus a version icon shown for one specific channel id. Rows are recycled through a
 * ViewHolder stored in the view tag. The data list and the click listener are held by reference
 * until setData or the setter replaces them. Taps are taken on the inner notice layout rather than
 * the whole row and are forwarded with the item only, without its position.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.SystemNoticeListItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class SystemNoticeAdapter extends BaseAdapter {
    private Context			                    mContext;
    private LayoutInflater			            mInflater;

    private List<SystemNoticeListItemInfo>      noticeList;
    private OnNoticeListListener                mListener;

    public SystemNoticeAdapter(Context context, List<SystemNoticeListItemInfo> noticeList)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.noticeList = noticeList;
    }

    @Override
    public int getCount() {
        // The list must not be null; the row count is its current size.
        return noticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and cache the child views only when no recycled row is given; otherwise reuse
        // the holder kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.system_notice_list_item, parent, false);
            holder.linear_notice = (LinearLayout) convertView.findViewById(R.id.linear_notice);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.img_version = (ImageView) convertView.findViewById(R.id.img_version);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SystemNoticeListItemInfo info = noticeList.get(position);
        // Hidden first so a recycled row that showed the icon for an earlier item does not keep
        // it; only channel id 1111 makes it visible again.
        holder.img_version.setVisibility(View.GONE);
        if (info.getChannelid() == 1111){
            holder.img_version.setVisibility(View.VISIBLE);
        }
        holder.txt_name.setText(info.getTitle());
        holder.txt_content.setText(info.getMsg());
        holder.txt_time.setText(info.getCreatedate());

        // The listener goes on linear_notice, not on the whole row; a fresh one per bind captures
        // this row's info, and mListener is checked only when the tap happens.
        holder.linear_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    mListener.onItemClick(info);
                }
            }
        });
        return convertView;
    }

    /**
     * Child views found once at inflation and reused on every rebind of the same row view.
     */
    private class ViewHolder {
        private TextView txt_name, txt_content, txt_time;
        private LinearLayout linear_notice;
        private ImageView img_version;
    }

    /**
     * 更新数据
     * @param noticeList
     */
    public void setData(List<SystemNoticeListItemInfo> noticeList)
    {
        // Keeps the given list itself and redraws all visible rows from it.
        this.noticeList = noticeList;
        notifyDataSetChanged();
    }

    public void setOnNoticeListListener(OnNoticeListListener listener)
    {
        this.mListener = listener;
    }

    public interface OnNoticeListListener
    {
        /**
         * Called with the tapped notice item only; the row position is not passed.
         */
        public void onItemClick(SystemNoticeListItemInfo noticeItemInfo);
    }
}
