/*
 * Supplies rows for an Android list of MineHaveActivityItemInfo entries, each showing an activity
 * name, a creation date and a state button labelled by getVerifychinaname. getView inflates a row
 * once, caches its views in a ViewHolder stored as the view's tag, and rebinds recycled rows. The
 * curTab value, from the constructor or setData, decides whether the state button shows, and a
 * nonzero getVerify marks title and button selected. Taps go to the listener from
 * setOnMineHaveListListener, which is read only when a tap happens.
 */
package com.cyvadex.elinkheart.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.MineHaveActivityItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class MineHaveListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * A value of 0 hides the state button in every row; any other value shows it.
     */
    private int curTab = 0;
    private List<MineHaveActivityItemInfo> activityInfoList;

    public MineHaveListAdapter(Context context, List<MineHaveActivityItemInfo> list,int curTab) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.activityInfoList = list;
        this.curTab = curTab;
    }

    @Override
    public int getCount() {
        return activityInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return activityInfoList.get(position);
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
            view = mInflater.inflate(R.layout.mine_have_activity_list_item, parent, false);

            mHolder.txt_ttile = (TextView) view.findViewById(R.id.txt_ttile);
            mHolder.btn_state = (Button) view.findViewById(R.id.btn_state);
            mHolder.txt_date = (TextView) view.findViewById(R.id.txt_date);

            view.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.txt_ttile.setSelected(false);
        mHolder.btn_state.setSelected(false);

        final MineHaveActivityItemInfo info = activityInfoList.get(position);
        mHolder.txt_ttile.setText(info.getActivityname());
        mHolder.txt_date.setText(info.getCreatedate());
        mHolder.btn_state.setText(info.getVerifychinaname());

        // Both branches set visibility because a recycled row keeps whatever an earlier bind left
        // on it.
        if(curTab == 0){
            mHolder.btn_state.setVisibility(View.GONE);
        }
        else{
            mHolder.btn_state.setVisibility(View.VISIBLE);
        }

        // For example, getVerify() 0 clears the selected state on both views and 3 sets it on
        // both.
        if(info.getVerify() == 0){
            mHolder.txt_ttile.setSelected(false);
            mHolder.btn_state.setSelected(false);
        }
        else{
            mHolder.txt_ttile.setSelected(true);
            mHolder.btn_state.setSelected(true);
        }


        // A new listener on each bind captures this row's current item and position, so a recycled
        // row reports what it now shows.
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
     * Keeps the caller's list by reference, so a null list would fail in getCount; then redraws
     * with the new tab value.
     */
    public void setData(List<MineHaveActivityItemInfo> list,int curTab) {
        this.activityInfoList = list;
        this.curTab = curTab;
        notifyDataSetChanged();
    }

    public interface OnMineHaveListListener {
        void onItemClick(MineHaveActivityItemInfo info, int pos);
    }

    private OnMineHaveListListener mListener;

    public void setOnMineHaveListListener(OnMineHaveListListener listener) {
        this.mListener = listener;
    }

    private class ViewHolder {
        private TextView txt_ttile;
        private TextView txt_date;
        private Button btn_state;
    }
}
