/*
 * Supplies rows for an Android list of MineIntergralItemInfo entries, each showing a class name, a
 * class number and a class score followed by a unit string. The unit is read once from resources
 * in the constructor and appended on every bind. getView inflates a row once, keeps its child
 * views in a ViewHolder set as the view's tag, and reuses that holder for recycled rows. Taps are
 * forwarded to the listener set through setOnMineIntergralListListener, which is read at tap time.
 */
package com.cyvadex.elinkheart.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.MineIntergralItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class MineIntergralListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Loaded once from R.string.mine_rule_unite, so binding a row needs no resource lookup.
     */
    private String unit;

    private List<MineIntergralItemInfo> intergralItemInfoList;

    public MineIntergralListAdapter(Context context, List<MineIntergralItemInfo> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.intergralItemInfoList = list;
        unit = context.getResources().getString(R.string.mine_rule_unite);
    }

    @Override
    public int getCount() {
        return intergralItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return intergralItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        View view;

        if (convertView == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.mine_intergral_list_item, parent, false);

            mHolder.txt_ttile = (TextView) view.findViewById(R.id.txt_ttile);
            mHolder.txt_score = (TextView) view.findViewById(R.id.txt_score);
            mHolder.txt_number = (TextView) view.findViewById(R.id.txt_number);

            view.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (ViewHolder) convertView.getTag();
        }

        final MineIntergralItemInfo info = intergralItemInfoList.get(position);
        mHolder.txt_ttile.setText(info.getClassname());
        // Prefixing an empty string turns the value into text, so setText does not take a number
        // as a string resource id; for example, a score of 5 shows as "5" followed by the unit.
        mHolder.txt_number.setText(""+info.getClassnumber());
        mHolder.txt_score.setText(""+info.getClassscore()+unit);

        view.setOnClickListener(new View.OnClickListener() {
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
     * Replaces the list reference and triggers a redraw; the list must not be null because
     * getCount reads its size.
     */
    public void setData(List<MineIntergralItemInfo> list) {
        this.intergralItemInfoList = list;
        notifyDataSetChanged();
    }

    public interface OnMineIntergralListListener {
        void onItemClick(MineIntergralItemInfo info, int pos);
    }

    private OnMineIntergralListListener mListener;

    public void setOnMineIntergralListListener(OnMineIntergralListListener listener) {
        this.mListener = listener;
    }

    private class ViewHolder {
        private TextView txt_ttile;
        private TextView txt_number;
        private TextView txt_score;
    }
}
