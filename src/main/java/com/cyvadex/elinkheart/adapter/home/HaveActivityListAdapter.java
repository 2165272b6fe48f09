/*
 * Binds a list of ActivityInfo records to rows of a list widget, using one have_activity_list_item
 * layout per entry. getView reuses recycled rows through a ViewHolder kept in the view tag and
 * fills in the title, date and organiser text. It then picks the state button's look from the
 * record's state and number fields. Row taps go to whichever OnHaveListListener was last
 * registered, and setData swaps the backing list and triggers a redraw.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.ActivityInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 已完成的活动列表
 */

public class HaveActivityListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The backing list is read directly by getCount, getItem and getView. Only the reference is
     * stored, so it must be non-null, and changes made to it elsewhere appear only after setData
     * or notifyDataSetChanged.
     */
    private List<ActivityInfo> activityInfoList;
    /**
     * Stays null until setOnHaveListListener is called; until then row taps do nothing.
     */
    private OnHaveListListener mListener;

    public HaveActivityListAdapter(Context context, List<ActivityInfo> activityInfoList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.activityInfoList = activityInfoList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.have_activity_list_item, parent, false);
            viewHolder.txt_ttile = (TextView) convertView.findViewById(R.id.txt_ttile);
            viewHolder.btn_state = (Button) convertView.findViewById(R.id.btn_state);
            viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            viewHolder.txt_user = (TextView) convertView.findViewById(R.id.txt_user);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still carries the selection and label of the entry it showed before, so
        // the unselected look and the state2 label are restored before this entry's values are
        // applied.
        viewHolder.txt_ttile.setSelected(false);
        viewHolder.btn_state.setSelected(false);
        viewHolder.btn_state.setText(R.string.state2);

        final ActivityInfo info = activityInfoList.get(position);
        viewHolder.txt_ttile.setText(info.getActivityname());
        viewHolder.txt_date.setText(info.getActivitydate());
        viewHolder.txt_user.setText(info.getActivityzhuban());

        int number = info.getNumber();
        // The button is made visible on every bind because a reused row may have hidden it for an
        // earlier entry.
        viewHolder.btn_state.setVisibility(View.VISIBLE);
        // The checks run in order: state 2 keeps the default look whatever number is; otherwise
        // number 0 selects the title and button and shows state1, number 2 hides the button, and
        // any other number leaves the default look.
        if (info.getState() == 2) {
            viewHolder.txt_ttile.setSelected(false);
            viewHolder.btn_state.setSelected(false);
        } else if (number == 0) {
            viewHolder.txt_ttile.setSelected(true);
            viewHolder.btn_state.setSelected(true);
            viewHolder.btn_state.setText(R.string.state1);
        } else if (number == 2) {
            viewHolder.btn_state.setVisibility(View.GONE);

        }

        // A new handler is attached on every bind so that a tap reports this bind's entry and
        // position, not those of the entry the recycled row first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(info, position);
            }
        });
        return convertView;
    }

    public void setData(List<ActivityInfo> activityInfoList) {
        this.activityInfoList = activityInfoList;
        this.notifyDataSetChanged();
    }

    public void setOnHaveListListener(OnHaveListListener listener) {
        this.mListener = listener;
    }

    private class ViewHolder {
        private TextView txt_ttile;          //标题
        private Button btn_state;            //状态
        private TextView txt_date;           //时间
        private TextView txt_user;           //发起人
    }

    public interface OnHaveListListener {

        void onItemClick(ActivityInfo info, int position);

    }
}
