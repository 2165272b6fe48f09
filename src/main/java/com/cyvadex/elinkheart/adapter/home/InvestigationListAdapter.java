/*
 * Lists vote and survey entries, each as a title, an end date and a status button. getView
 * recycles rows through a ViewHolder and resets every row to the state4 look. It then switches to
 * a selected state3 look when survey_forme is 0. Taps send the entry and its position to the
 * OnInvestigationListListener, and setData replaces the list and redraws.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.QuestionItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 投票调查列表的适配器
 */

public class InvestigationListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Only the reference is stored, so the list must be non-null, and outside changes appear only
     * after setData or notifyDataSetChanged.
     */
    private List<QuestionItemInfo> questionItemInfoList;
    private OnInvestigationListListener mListener;

    public InvestigationListAdapter(Context context, List<QuestionItemInfo> questionItemInfoList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.questionItemInfoList = questionItemInfoList;
    }

    @Override
    public int getCount() {
        return questionItemInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return questionItemInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.vote_list_item, parent, false);
            viewHolder.txt_ttile = (TextView) convertView.findViewById(R.id.txt_ttile);
            viewHolder.btn_state = (Button) convertView.findViewById(R.id.btn_state);
            viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final QuestionItemInfo info = questionItemInfoList.get(position);
        viewHolder.txt_ttile.setText(info.getSurvey_name());
        viewHolder.txt_date.setText(info.getSurvey_dateover());

        int survey_forme = info.getSurvey_forme();
        // The defaults are applied first on every bind because a recycled row may still carry the
        // selected look of an earlier entry. Only survey_forme 0 changes them; any other value
        // keeps state4.
        viewHolder.btn_state.setText(mContext.getResources().getString(R.string.state4));
        viewHolder.txt_ttile.setSelected(false);
        viewHolder.btn_state.setSelected(false);
        if (survey_forme == 0) {    //未完成
            viewHolder.txt_ttile.setSelected(true);
            viewHolder.btn_state.setSelected(true);
            viewHolder.btn_state.setText(mContext.getResources().getString(R.string.state3));
        }

        // Rebuilt on every bind so that a tap reports the current entry and position. Taps are
        // ignored while no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onItemClick(info, position);
            }
        });
        return convertView;
    }

    public void setData(List<QuestionItemInfo> questionItemInfoList) {
        this.questionItemInfoList = questionItemInfoList;
        this.notifyDataSetChanged();
    }

    /**
     * A new listener also takes effect for rows already on screen, because each handler reads
     * mListener when it fires.
     */
    public void setOnInvestigationListListener(OnInvestigationListListener listener) {
        this.mListener = listener;
    }

    private class ViewHolder {
        private TextView txt_ttile;          //标题
        private Button btn_state;            //状态
        private TextView txt_date;           //时间
    }

    public interface OnInvestigationListListener {

        void onItemClick(QuestionItemInfo info, int position);

    }


}
