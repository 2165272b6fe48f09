/*
 * Lists news search results, one row per NewsItemInfo. Each row shows the title with the first
 * occurrence of the search keyword coloured in the theme colour, plus a channel line made of a
 * resource prefix and the channel name. Rows are recycled through a ViewHolder kept in the view
 * tag. A tap on a row goes to the registered OnSearchListListener with the item and its position.
 * setData swaps the list and the keyword together, so highlighting follows the current query.
 */
package com.cyvadex.elinkheart.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 功能描述：搜索列表适配器
 */
public class SearchAdapter extends BaseAdapter {

    private List<NewsItemInfo> searchList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnSearchListListener mListener;
    /**
     * Prefix read once from resources and put in front of every row's channel name.
     */
    private String formTitle;
    private String searchValue;
    /**
     * Highlight colour resolved once in the constructor rather than on every bind.
     */
    private int valueColor;

    public SearchAdapter(Context context, List<NewsItemInfo> searchList, String searchValue) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.searchList = searchList;
        this.formTitle = context.getResources().getString(R.string.search_list_type);
        this.searchValue = searchValue;
        valueColor = context.getResources().getColor(R.color.bg_theme);
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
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
            view = mInflater.inflate(R.layout.search_list_item, parent, false);
            holder.linear_search = (LinearLayout) view.findViewById(R.id.linear_search);
            holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
            holder.txt_copyfrom = (TextView) view.findViewById(R.id.txt_copyfrom);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final NewsItemInfo info = searchList.get(position);

        String title = info.getTitle();
        // Only the first match is found: title "abcab" with keyword "ab" gives start 0 and end 2,
        // so only characters 0 and 1 are coloured.
        int searchColor = title.indexOf(searchValue);
        int endColor = searchColor + searchValue.length();

        // 高亮标题中的搜索关键字
        SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
        // indexOf returns -1 when the keyword is absent, so the span is skipped and the title is
        // shown uncoloured.
        if (searchColor >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(valueColor), searchColor, endColor,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        holder.txt_title.setText(spannableString);

        holder.txt_copyfrom.setText(formTitle + info.getChannelname());

        // A fresh listener is set on every bind, so a recycled row reports the item it shows now,
        // not the one it was inflated for.
        holder.linear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(info, position);
                }
            }
        });

        return view;
    }

    /**
     * Use this rather than changing the list alone, so the keyword used for highlighting stays in
     * step with the results.
     */
    public void setData(List<NewsItemInfo> searchList, String searchValue) {
        this.searchList = searchList;
        this.searchValue = searchValue;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private LinearLayout linear_search;
        private TextView txt_title;
        private TextView txt_copyfrom;
    }

    public interface OnSearchListListener {
        /**
         * 搜索列表点击
         * @param info 新闻列表数据
         * @param position 点击位置
         */
        void onItemClick(NewsItemInfo info, int position);
    }

    public void setOnSearchListListener(OnSearchListListener listener) {
        this.mListener = listener;
    }

}
