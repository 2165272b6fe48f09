/*
 * A calendar widget that renders the rows of dates supplied by a CalendarManager, with a title,
 * previous and next buttons, and a month/week toggle. Every state change goes through the manager
 * and is followed by populateLayout. That method rebuilds all day cells and styles them from the
 * selection, the allowed range, the displayed month and a set of marked dates. Nothing is drawn
 * until init supplies a manager, and button clicks before that are ignored. Choosing an in-range
 * day that is not already selected redraws first, then notifies OnDateSelect.
 */
package com.cyvadex.common.ui.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvadex.common.ui.R;
import com.cyvadex.common.ui.view.calendar.manager.CalendarManager;

import org.joda.time.LocalDate;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 描述：可收起的日历。月视图按月翻页，收起后为周视图按周翻页；点击日期选中并通知OnDateSelect。
 * setArrayData 传入的JSON的键（yyyy-MM-dd）为需要标记的日期。
 */
public class CollapseCalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Theme red, used for the selected cell's background and for the text of marked dates.
     */
    private static final int COLOR_THEME = 0xFFD9363E;

    private CalendarManager mManager;
    private OnDateSelect mListener;
    /**
     * Parsed from the JSON keys by setArrayData and replaced as a whole on each call.
     */
    private final Set<LocalDate> markedDays = new HashSet<>();

    private TextView txt_calendar_title;
    private TextView txt_calendar_prev;
    private TextView txt_calendar_next;
    private TextView txt_calendar_toggle;
    private LinearLayout linear_calendar_weeks;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.commonui_collapse_calendar, this, true);
        txt_calendar_title = (TextView) findViewById(R.id.txt_calendar_title);
        txt_calendar_prev = (TextView) findViewById(R.id.txt_calendar_prev);
        txt_calendar_next = (TextView) findViewById(R.id.txt_calendar_next);
        txt_calendar_toggle = (TextView) findViewById(R.id.txt_calendar_toggle);
        linear_calendar_weeks = (LinearLayout) findViewById(R.id.linear_calendar_weeks);
        txt_calendar_prev.setOnClickListener(this);
        txt_calendar_next.setOnClickListener(this);
        txt_calendar_toggle.setOnClickListener(this);
    }

    /**
     * 设置日历状态并显示
     */
    public void init(CalendarManager manager) {
        mManager = manager;
        populateLayout();
    }

    public void setDateSelectListener(OnDateSelect listener) {
        mListener = listener;
    }

    /**
     * 需要标记的日期，键为日期（yyyy-MM-dd，后面可带时间）
     */
    public void setArrayData(JSONObject json) {
        // Clearing first makes each call replace the marks rather than add to them.
        markedDays.clear();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next().trim();
            // Cutting at the first space drops a trailing time part; trim runs first, so a leading
            // space cannot produce an empty date.
            int end = key.indexOf(' ');
            try {
                // LocalDate.parse throws IllegalArgumentException for text that is not an ISO
                // date, and the catch below turns that into a skipped key.
                markedDays.add(LocalDate.parse(end > 0 ? key.substring(0, end) : key));
            } catch (IllegalArgumentException e) {
                // 不是日期的键不标记
            }
        }
        // Redraws so new marks show at once; does nothing before init.
        populateLayout();
    }

    @Override
    public void onClick(View v) {
        if (mManager == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.txt_calendar_prev) {
            mManager.prev();
        } else if (id == R.id.txt_calendar_next) {
            mManager.next();
        } else if (id == R.id.txt_calendar_toggle) {
            mManager.toggleView();
        }
        // Redraws even when prev or next returned false at a range edge, which leaves the display
        // unchanged.
        populateLayout();
    }

    private void onDayClicked(LocalDate date) {
        // selectDay returns false for an out-of-range or already selected day, so neither the
        // redraw nor the listener runs then.
        if (mManager.selectDay(date)) {
            populateLayout();
            if (mListener != null) {
                mListener.onDateSelected(date);
            }
        }
    }

    /**
     * 按日历状态重新生成标题和日期
     */
    private void populateLayout() {
        if (mManager == null) {
            return;
        }
        txt_calendar_title.setText(mManager.getHeaderText());
        txt_calendar_prev.setEnabled(mManager.hasPrev());
        txt_calendar_next.setEnabled(mManager.hasNext());
        txt_calendar_toggle.setText(mManager.getState() == CalendarManager.State.MONTH
                ? R.string.common_calendar_collapse : R.string.common_calendar_expand);

        // All rows are discarded and rebuilt on each call, so cells keep no state between redraws.
        linear_calendar_weeks.removeAllViews();
        LocalDate today = LocalDate.now();
        // Fixed 40dp row height, for example 120 px at density 3; each cell takes an equal share
        // of the row width through weight 1.
        int rowHeight = Math.round(40 * getResources().getDisplayMetrics().density);
        for (List<LocalDate> week : mManager.getWeeks()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (final LocalDate day : week) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setText(String.valueOf(day.getDayOfMonth()));
                bindDayStyle(cell, day, today);
                // Days outside the allowed range get no click listener, so they cannot be selected
                // from the grid.
                if (mManager.isInRange(day)) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDayClicked(day);
                        }
                    });
                }
                row.addView(cell, new LinearLayout.LayoutParams(0, rowHeight, 1f));
            }
            linear_calendar_weeks.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    /**
     * 选中：红底白字；有标记：红字加粗；今天：加粗；其它月份或超出范围：浅灰
     */
    private void bindDayStyle(TextView cell, LocalDate day, LocalDate today) {
        // The checks run in order: selection wins over greying, and greying over the marked
        // colour. Bold is applied separately, so a marked day or today stays bold even when
        // selected or greyed.
        boolean marked = markedDays.contains(day);
        if (day.equals(mManager.getSelectedDay())) {
            cell.setBackgroundColor(COLOR_THEME);
            cell.setTextColor(Color.WHITE);
        } else if (!mManager.isInRange(day) || !mManager.isInActiveMonth(day)) {
            cell.setTextColor(0xFFBBBBBB);
        } else if (marked) {
            cell.setTextColor(COLOR_THEME);
        } else {
            cell.setTextColor(0xFF333333);
        }
        if (marked || day.equals(today)) {
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * 日期选中监听
     */
    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }
}
