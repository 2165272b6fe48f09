/*
 * Renders tab labels from a String array and marks the one at curIndex as selected, on both the
 * label and an underline view. A tap does not change curIndex here: it only reports the tapped
 * name and index to the listener, and the caller must call setData with the new index to move the
 * highlight. Recycled rows reuse a ViewHolder kept in the view tag.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;

public class TabAdapter extends BaseAdapter {
    private Context			                    mContext;
    private LayoutInflater			            mInflater;

    private String[]                            tabArrays;
    private OnTabListListener                   mListener;
    /**
     * Position of the highlighted tab; a value outside 0 to length-1 leaves every tab unselected.
     */
    private int                                 curIndex = 0;

    public TabAdapter(Context context, String[] tabArrays, int curIndex)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.tabArrays = tabArrays;
        this.curIndex = curIndex;
    }

    @Override
    public int getCount() {
        // The array must not be null; each entry becomes one tab.
        return tabArrays.length;
    }

    @Override
    public Object getItem(int position) {
        return tabArrays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflate and cache children only for a fresh row; recycled rows take their holder
            // from the tag.
            convertView = mInflater.inflate(R.layout.tab_list_item, parent, false);
            holder.linear_tab = (RelativeLayout) convertView.findViewById(R.id.linear_tab);
            holder.txt_tab_name = (TextView) convertView.findViewById(R.id.txt_tab_name);
            holder.tab_line = convertView.findViewById(R.id.tab_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String name = tabArrays[position];
        holder.txt_tab_name.setText(name);
        // Both views are cleared before the check so a recycled row that was the selected tab does
        // not stay highlighted; with curIndex 2, only the row at position 2 is selected.
        holder.txt_tab_name.setSelected(false);
        holder.tab_line.setSelected(false);

        if (curIndex == position)
        {
            holder.txt_tab_name.setSelected(true);
            holder.tab_line.setSelected(true);
        }
        // Taps are taken on linear_tab and report this row's name and position; nothing happens if
        // no listener is set at click time.
        holder.linear_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    mListener.onItemClick(name,position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout linear_tab;
        private TextView txt_tab_name;
        private View tab_line;
    }

    /**
     * 更新数据
     * @param tabArrays
     */
    public void setData(String[] tabArrays, int curIndex)
    {
        // Array and index are replaced together before notifying, so the redraw highlights only
        // the new index.
        this.tabArrays = tabArrays;
        this.curIndex = curIndex;
        notifyDataSetChanged();
    }

    public void setOnTabListListener(OnTabListListener listener)
    {
        this.mListener = listener;
    }

    public interface OnTabListListener
    {
        /**
         * Receives the tapped tab's label and its index in the array.
         */
        public void onItemClick(String name,int index);
    }
}
