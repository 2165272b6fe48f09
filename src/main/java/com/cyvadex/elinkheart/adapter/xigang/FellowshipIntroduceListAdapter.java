/*
 * Lists fellowship introduction entries by title and reports the tapped entry to an optional
 * listener. Each row holds a single text view, cached in a ViewHolder through the row tag. Every
 * getView call rebinds the title and the click handler for that position. setData replaces the
 * list and refreshes the view.
 */
package com.cyvadex.elinkheart.adapter.xigang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipIntroduceListRetInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 联谊会介绍列表适配器
 */
public class FellowshipIntroduceListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private OnFellowshipIntroduceListListener mListener;
    private List<XigangFellowshipIntroduceListRetInfo.FellowshipIntroduceListItemInfo> fellowshipIntroduceList;

    public FellowshipIntroduceListAdapter(Context context,List<XigangFellowshipIntroduceListRetInfo.FellowshipIntroduceListItemInfo> fellowshipIntroduceList){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);

        this.fellowshipIntroduceList = fellowshipIntroduceList;
    }

    @Override
    public int getCount() {
        // The count follows the current list, so it must be non-null by the time the list view
        // asks for rows.
        return fellowshipIntroduceList.size();
    }

    @Override
    public Object getItem(int position) {
        return fellowshipIntroduceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order and don't survive a setData
        // with a reordered list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is inflated only when no recycled view is passed in; its text view is then stored
        // in the tag for reuse.
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xigang_fellowship_introduce_list_item,parent,false);
            vh.txt_name = (TextView)convertView.findViewById(R.id.txt_name);

            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        final XigangFellowshipIntroduceListRetInfo.FellowshipIntroduceListItemInfo itemInfo = fellowshipIntroduceList.get(position);

        vh.txt_name.setText(itemInfo.getTitle());
        // The listener is attached on every bind so a reused row reports its current entry; if no
        // listener is set, a tap does nothing.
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
     * Stores the new list reference and notifies, so getCount and getView run again against it.
     */
    public void setData(List<XigangFellowshipIntroduceListRetInfo.FellowshipIntroduceListItemInfo> fellowshipIntroduceList){
        this.fellowshipIntroduceList = fellowshipIntroduceList;
        notifyDataSetChanged();
    }

    private class ViewHolder{
        private TextView txt_name;
    }

    /**
     * Takes effect for rows that are already bound, because each click reads mListener at that
     * moment.
     */
    public void setOnFellowshipIntroduceListListener(OnFellowshipIntroduceListListener listener) {
        this.mListener = listener;
    }

    public interface OnFellowshipIntroduceListListener{
        void onItemClick(XigangFellowshipIntroduceListRetInfo.FellowshipIntroduceListItemInfo itemInfo);
    }

}
