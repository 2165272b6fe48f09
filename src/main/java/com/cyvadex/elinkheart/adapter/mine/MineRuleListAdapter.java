/*
 * Supplies numbered rows for an Android list of IntegralRuleItemInfo entries, showing each rule's
 * function text, message and score. The score is followed by a unit string read from resources
 * once in the constructor. getView inflates a row once and caches its four TextViews in a
 * ViewHolder tag for recycled rows. No click listener is attached, so rows only display data.
 */
package com.cyvadex.elinkheart.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.IntegralRuleItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class MineRuleListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private String scoreUnit;

    private List<IntegralRuleItemInfo> ruleItemInfoList;

    public MineRuleListAdapter(Context context, List<IntegralRuleItemInfo> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.ruleItemInfoList = list;

        scoreUnit = mContext.getResources().getString(R.string.mine_rule_unite);
    }

    @Override
    public int getCount() {
        return ruleItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return ruleItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so after setData swaps the list the same id names a different
        // rule.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        View view;

        if (convertView == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.mine_rule_item, parent, false);

            mHolder.txt_index = (TextView) view.findViewById(R.id.txt_index);
            mHolder.txt_content = (TextView) view.findViewById(R.id.txt_content);
            mHolder.txt_type = (TextView) view.findViewById(R.id.txt_type);
            mHolder.txt_score = (TextView) view.findViewById(R.id.txt_score);

            view.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (ViewHolder) convertView.getTag();
        }
        final IntegralRuleItemInfo info = ruleItemInfoList.get(position);
        // The number is one-based and follows list position rather than any field of the item, so
        // position 0 shows "1". It is wrapped in a string so that setText does not treat it as a
        // resource id.
        mHolder.txt_index.setText(""+(position + 1));
        mHolder.txt_content.setText(info.getFunction());
        mHolder.txt_type.setText(info.getMsg());
        // For example, a score of 10 shows as "10" followed by scoreUnit.
        mHolder.txt_score.setText(""+info.getScore()+scoreUnit);

        return view;
    }

    /**
     * Stores the list by reference; row numbers are recomputed from positions on the redraw.
     */
    public void setData(List<IntegralRuleItemInfo> list) {
        this.ruleItemInfoList = list;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView txt_index;
        private TextView txt_content;
        private TextView txt_type;
        private TextView txt_score;
    }
}
