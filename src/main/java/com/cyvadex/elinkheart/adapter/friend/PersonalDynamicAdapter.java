/*
 * Shows a personal feed grouped by day: each row holds a date header and a nested list of that
 * day's posts, which a fresh PersonalDynamicItemAdapter renders. Taps on a nested post reach the
 * registered OnPersonalDynamicListener along with the position of the day row that holds it.
 */
package com.cyvadex.elinkheart.adapter.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.library.util.DateUtil;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.webapi.vo.PersonalDynamicDataItemInfo;
import com.cyvadex.common.ui.webapi.vo.PersonalDynamicListItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.Date;
import java.util.List;

public class PersonalDynamicAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;
    private List<PersonalDynamicListItemInfo> dynamicList;

    /**
     * Today's and yesterday's dates in the getFormatDate5 format, computed once in the
     * constructor; getDate compares row dates against them by string equality, so getAdddate must
     * use the same format.
     */
    private String currDate;
    private String nextDate;
    /**
     * Localized labels that getDate shows in place of today's and yesterday's date strings.
     */
    private String currStr;
    private String nextStr;

    private OnPersonalDynamicListener mListener;

    public PersonalDynamicAdapter(Context mContext, List<PersonalDynamicListItemInfo> list){
        this.mContext = mContext;
        dynamicList = list;
        inflater = LayoutInflater.from(mContext);

        currDate = DateUtil.getFormatDate5(new Date());
        nextDate = DateUtil.getFormatDate5(DateUtil.addDay(new Date(), -1));

        currStr = mContext.getResources().getString(R.string.personal_dynamic_currdate);
        nextStr = mContext.getResources().getString(R.string.personal_dynamic_nextdate);
    }

    @Override
    public int getCount() {
        return dynamicList.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the ViewHolder tag, but the nested adapter and its click listener
     * are rebuilt on every bind, so a reused row never keeps the previous day's posts or position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dynamic_personal_list_view, parent, false);
            holder.txt_data = (TextView) convertView.findViewById(R.id.txt_data);
            holder.my_listview = (MyListView) convertView.findViewById(R.id.my_listview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PersonalDynamicListItemInfo info = dynamicList.get(position);
        holder.txt_data.setText(getDate(info.getAdddate()));

        PersonalDynamicItemAdapter mAdapter = new PersonalDynamicItemAdapter(mContext, info.getChilddata());
        // The listener captures this bind's final position, so the reported parentPosition is the
        // day row being displayed and not an earlier one that used the same view.
        mAdapter.setOnDynamicItemListener(new PersonalDynamicItemAdapter.OnDynamicItemListener() {
            @Override
            public void onItemClick(PersonalDynamicDataItemInfo info) {
                if(mListener != null){
                    mListener.onItemClick(position, info);
                }
            }
        });
        holder.my_listview.setAdapter(mAdapter);

        return convertView;
    }

    /**
     * Returns the today or yesterday label on an exact match; otherwise it takes characters 5 to
     * 9. With a four-digit year followed by two-digit month and day, each after a one-character
     * separator, that is month, separator and day. A null date throws, and a string shorter than
     * ten characters throws StringIndexOutOfBoundsException.
     */
    private String getDate(String date){
       if(date.equals(currDate)){
           return currStr;
       }else if(date.equals(nextDate)){
           return nextStr;
       }else{
           return date.substring(5, 10);
       }
    }

    private class ViewHolder {
        TextView txt_data;
        MyListView my_listview;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the list view to rebind all
     * visible rows.
     */
    public void setData(List<PersonalDynamicListItemInfo> list){
        dynamicList = list;
        notifyDataSetChanged();
    }

    public void setOnPersonalDynamicListener(OnPersonalDynamicListener mListener){
        this.mListener = mListener;
    }

    public interface OnPersonalDynamicListener{
        public void onItemClick(int parentPosition, PersonalDynamicDataItemInfo info);
    }
}
