/*
 * Shows each string of a gender array as a one-text row, with rows recycled through a ViewHolder.
 * A tap on the text goes to the registered OnSexListListener with the string and its index.
 * setData replaces the array and refreshes the list.
 */
package com.cyvadex.elinkheart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;

/**
 * 功能描述：设置性别列表
 */
public class SexListAdapter extends BaseAdapter {

    private String[] sexArrays;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnSexListListener mListener;

    public SexListAdapter(Context context, String[] sexArrays) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.sexArrays = sexArrays;
    }

    @Override
    public int getCount() {
        // One row per array element, so a two-element array gives two rows.
        return sexArrays.length;
    }

    @Override
    public Object getItem(int position) {
        return sexArrays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.sex_list_item, parent, false);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.txt_name.setText(sexArrays[position]);

        // The listener sits on the TextView, not the whole row, so only taps on the text are
        // reported. It is rebound on every bind so a recycled row reports its current position.
        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The array field is read at tap time, so after setData the index looks up the
                    // new array.
                    mListener.onItemClick(sexArrays[position], position);
                }
            }
        });

        return view;
    }

    private class ViewHolder {
        private TextView txt_name;
    }

    public void setData(String[] sexArrays) {
        this.sexArrays = sexArrays;
        notifyDataSetChanged();
    }

    public interface OnSexListListener {
        /**
         * 点击性别
         *
         * @param sex      性别字符串
         * @param position 位置
         */
        void onItemClick(String sex, int position);
    }

    public void setOnSexListListener(OnSexListListener listener) {
        this.mListener = listener;
    }

}
