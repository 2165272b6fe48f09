/*
 * Holds a calendar's view state: the selected day, month or week mode, the first day of the
 * displayed month and of the displayed week, and a fixed inclusive range from min to max. Paging,
 * selection and mode switching update these fields, and getWeeks turns them into rows of seven
 * dates starting on Sunday. In week mode the displayed month follows the week's Wednesday. In
 * month mode the week field is refreshed only by showDate and toggleView.
 */
package com.cyvadex.common.ui.view.calendar.manager;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：日历的状态：选中的日期、显示的月或周、可选的日期范围。
 * 月视图按月翻页，周视图按周翻页；一周从星期日开始。
 */
public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    private State mState;
    private LocalDate mSelected;
    private final LocalDate mMinDate;
    private final LocalDate mMaxDate;
    /**
     * 显示的月份的第一天（月视图）
     */
    private LocalDate mActiveMonth;
    /**
     * 显示的一周的第一天（周视图）
     */
    private LocalDate mActiveWeek;

    /**
     * @param selected 选中的日期
     * @param state    月视图或周视图
     * @param minDate  可选的最早日期
     * @param maxDate  可选的最晚日期
     */
    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        this.mSelected = selected;
        this.mState = state;
        this.mMinDate = minDate;
        this.mMaxDate = maxDate;
        // Derives the displayed week and month from the initial selection.
        showDate(selected);
    }

    public LocalDate getSelectedDay() {
        return mSelected;
    }

    public State getState() {
        return mState;
    }

    /**
     * 一周的第一天（星期日）
     */
    static LocalDate weekStart(LocalDate date) {
        // Joda numbers Monday 1 through Sunday 7, so % 7 gives Sunday 0: a Wednesday (3) moves
        // back 3 days to Sunday.
        return date.minusDays(date.getDayOfWeek() % 7);
    }

    private void showDate(LocalDate date) {
        mActiveWeek = weekStart(date);
        // Week mode takes the month of the week's Wednesday, so a week spanning two months belongs
        // to the month holding at least four of its days.
        mActiveMonth = mState == State.MONTH ? date.withDayOfMonth(1) : weekMonth(mActiveWeek);
    }

    public boolean isInRange(LocalDate date) {
        // Inclusive at both ends.
        return !date.isBefore(mMinDate) && !date.isAfter(mMaxDate);
    }

    /**
     * 选中日期；不在范围内或已选中时返回false。
     * 所选日期不在当前显示的月（周）内时，显示它所在的月（周）。
     */
    public boolean selectDay(LocalDate date) {
        if (!isInRange(date) || date.equals(mSelected)) {
            return false;
        }
        mSelected = date;
        // The view moves only when the new day is not visible, so picking a greyed day of a
        // neighbouring month in month view jumps to that month.
        if (!isInView(date)) {
            showDate(date);
        }
        return true;
    }

    private boolean isInView(LocalDate date) {
        if (mState == State.MONTH) {
            return isInActiveMonth(date);
        }
        // Half-open: from the week's Sunday up to, but excluding, the next Sunday.
        return !date.isBefore(mActiveWeek) && date.isBefore(mActiveWeek.plusWeeks(1));
    }

    /**
     * 是否为当前显示的月份中的日期（月视图中其它月份的日期显示为灰色）
     */
    public boolean isInActiveMonth(LocalDate date) {
        return date.getYear() == mActiveMonth.getYear() && date.getMonthOfYear() == mActiveMonth.getMonthOfYear();
    }

    public boolean hasNext() {
        // Month mode allows the next month if its first day is not after maxDate; week mode allows
        // the next week if its Sunday is not after maxDate.
        if (mState == State.MONTH) {
            return !mActiveMonth.plusMonths(1).isAfter(mMaxDate);
        }
        return !mActiveWeek.plusWeeks(1).isAfter(mMaxDate);
    }

    public boolean hasPrev() {
        // Going back is allowed when the day before the current first day (the previous month's
        // last day, or the previous Saturday) is not before minDate.
        if (mState == State.MONTH) {
            return !mActiveMonth.minusDays(1).isBefore(mMinDate);
        }
        return !mActiveWeek.minusDays(1).isBefore(mMinDate);
    }

    /**
     * 下一月（周），超出范围时不变并返回false
     */
    public boolean next() {
        if (!hasNext()) {
            return false;
        }
        if (mState == State.MONTH) {
            mActiveMonth = mActiveMonth.plusMonths(1);
        } else {
            mActiveWeek = mActiveWeek.plusWeeks(1);
            // Keeps the month in step with the week, so the title and greying follow paging.
            mActiveMonth = weekMonth(mActiveWeek);
        }
        return true;
    }

    /**
     * 上一月（周），超出范围时不变并返回false
     */
    public boolean prev() {
        if (!hasPrev()) {
            return false;
        }
        if (mState == State.MONTH) {
            mActiveMonth = mActiveMonth.minusMonths(1);
        } else {
            mActiveWeek = mActiveWeek.minusWeeks(1);
            mActiveMonth = weekMonth(mActiveWeek);
        }
        return true;
    }

    /**
     * 一周所属的月份：按这一周的星期三所在的月
     */
    private static LocalDate weekMonth(LocalDate weekStart) {
        // Example: a week starting on Sunday the 29th of a 30-day month has its Wednesday on the
        // 2nd of the next month, so it belongs to that month.
        return weekStart.plusDays(3).withDayOfMonth(1);
    }

    /**
     * 月视图、周视图切换。收起为周视图时显示选中日期所在的周（选中日期不在当前月时为当月第一周）；
     * 展开为月视图时显示当前周所属的月。
     */
    public void toggleView() {
        if (mState == State.MONTH) {
            mState = State.WEEK;
            // Uses the selected day when it lies in the displayed month. Otherwise it takes the
            // week containing the month's 4th day, which is always the first week whose Wednesday
            // falls in that month.
            mActiveWeek = weekStart(isInActiveMonth(mSelected) ? mSelected : mActiveMonth.plusDays(3));
        } else {
            mState = State.MONTH;
            // Back in month mode, the month owning the current week is shown.
            mActiveMonth = weekMonth(mActiveWeek);
        }
    }

    /**
     * 显示的日期，每行一周：月视图为这个月所跨的各周，周视图为一周
     */
    public List<List<LocalDate>> getWeeks() {
        List<List<LocalDate>> weeks = new ArrayList<>();
        if (mState == State.WEEK) {
            weeks.add(week(mActiveWeek));
        } else {
            // Rows start on the Sunday on or before the 1st and continue while the row start is
            // not after the last day: a 31-day month starting on a Saturday needs 6 rows.
            LocalDate lastDay = mActiveMonth.plusMonths(1).minusDays(1);
            for (LocalDate start = weekStart(mActiveMonth); !start.isAfter(lastDay); start = start.plusWeeks(1)) {
                weeks.add(week(start));
            }
        }
        return weeks;
    }

    private static List<LocalDate> week(LocalDate start) {
        List<LocalDate> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            days.add(start.plusDays(i));
        }
        return days;
    }

    /**
     * 标题，如“2024年5月”
     */
    public String getHeaderText() {
        return mActiveMonth.getYear() + "年" + mActiveMonth.getMonthOfYear() + "月";
    }
}
