/*
 * Lists votes with their subject, expiry date and a state button, highlighting the ones the user
 * has not yet joined. Each bind first resets the title and button to the default look and switches
 * them to the highlighted look only when isvote is 0, so recycled rows never keep an earlier row's
 * state. Row taps are forwarded with the item and its position. The list and listener are held by
 * reference until replaced.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.VoteListItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class VoteListAdapter extends BaseAdapter {
    private Context			                    mContext;
    private LayoutInflater			            mInflater;

    private List<VoteListItemInfo>              voteListItemInfoList;
    private OnVoteListListener                  mListener;

    public VoteListAdapter(Context context, List<VoteListItemInfo> voteListItemInfoList)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.voteListItemInfoList = voteListItemInfoList;
    }

    @Override
    public int getCount() {
        // The list must not be null; the row count is its current size.
        return voteListItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return voteListItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and cache children only for a fresh row; otherwise reuse the holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.vote_list_item, parent, false);
            holder.txt_ttile = (TextView) convertView.findViewById(R.id.txt_ttile);
            holder.btn_state = (Button) convertView.findViewById(R.id.btn_state);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Defaults are applied before the item is read: unselected title and button with the
        // state6 text.
        holder.txt_ttile.setSelected(false);
        holder.btn_state.setSelected(false);
        holder.btn_state.setText(R.string.state6);

        final VoteListItemInfo info = voteListItemInfoList.get(position);
        holder.txt_ttile.setText(info.getSubject());
        holder.txt_date.setText(info.getExpiredate());
        // Only isvote 0 gives the selected title and button with the state5 text; any other value
        // keeps the defaults.
        if (info.getIsvote() == 0)//未参与
        {
            holder.txt_ttile.setSelected(true);
            holder.btn_state.setSelected(true);
            holder.btn_state.setText(R.string.state5);
        }
        // A new listener per bind captures this row's info and position; mListener is read when
        // the tap happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    mListener.onItemClick(info,position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView txt_ttile, txt_date;
        private Button btn_state;
    }

    /**
     * 更新数据
     * @param voteListItemInfoList
     */
    public void setData(List<VoteListItemInfo> voteListItemInfoList)
    {
        // Keeps the given list itself and rebinds every visible row.
        this.voteListItemInfoList = voteListItemInfoList;
        notifyDataSetChanged();
    }

    public void setOnVoteListListener(OnVoteListListener listener)
    {
        this.mListener = listener;
    }

    /**
     * Receives the tapped vote item and its position in the current list.
     */
    public interface OnVoteListListener
    {
        public void onItemClick(VoteListItemInfo listItemInfo,int position);
    }
}
