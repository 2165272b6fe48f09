/*
 * Shows submitted suggestion records as rows with a title, a creation date and a state icon, and
 * passes the tapped record to an optional listener. getView reuses rows through the ViewHolder
 * stored in the view tag, clears the icon state, then binds the record at that position. setData
 * swaps the list and refreshes.
 */
package com.cyvadex.elinkheart.adapter.xigang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.xigang.XigangSuggestionListRetInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 提交记录列表适配器
 */
public class CommitRecordListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private OnCommitRecordListListener mListener;
    private List<XigangSuggestionListRetInfo.SuggestionListItemInfo> suggestionList;

    public CommitRecordListAdapter(Context context,List<XigangSuggestionListRetInfo.SuggestionListItemInfo> suggestionList){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);

        this.suggestionList = suggestionList;
    }

    @Override
    public int getCount() {
        return suggestionList.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so the same record can get a different id after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // The layout is inflated only for a new row; reused rows take their cached views from the
        // tag.
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xigang_commit_record_list_item,parent,false);
            vh.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
            vh.txt_data = (TextView)convertView.findViewById(R.id.txt_data);
            vh.img_state = (ImageView)convertView.findViewById(R.id.img_state);

            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        // Clears the selection left from a recycled row, so only the check below can mark the
        // icon.
        vh.img_state.setSelected(false);

        final XigangSuggestionListRetInfo.SuggestionListItemInfo itemInfo = suggestionList.get(position);

        vh.txt_title.setText(itemInfo.getTitle());
        vh.txt_data.setText(itemInfo.getCreatedate());
        String strState = itemInfo.getFlag();
        // Only flag "1" selects the icon; every other value, including ones not listed here,
        // leaves it unselected.
        if(strState.equals("1")){
            vh.img_state.setSelected(true);
        }
        // The handler is set on every bind so a recycled row reports the record it shows now; the
        // listener is looked up at click time and may be null.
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
     * Stores the given list reference and notifies, so the list redraws from the new records.
     */
    public void setData(List<XigangSuggestionListRetInfo.SuggestionListItemInfo> suggestionList){
        this.suggestionList = suggestionList;
        notifyDataSetChanged();
    }

    private class ViewHolder{
        private ImageView img_state;
        private TextView txt_title,txt_data;
    }

    /**
     * The listener can be set before or after binding, since clicks read mListener when they
     * happen.
     */
    public void setOnCommitRecordListListener(OnCommitRecordListListener listener) {
        this.mListener = listener;
    }

    public interface OnCommitRecordListListener{
        void onItemClick(XigangSuggestionListRetInfo.SuggestionListItemInfo itemInfo);
    }

}
