/*
 * Drives CollapseCalendarView in an activity, through its title, its navigation buttons and its
 * row of week views. The view pages by month, pages by week once collapsed, and keeps inside the
 * range it was given from 10 Dec 2023 to 5 Mar 2024. rowStarts reads the first day of each shown
 * week, and clickDay taps one cell. Each tapped date in range reaches the listener once, and a tap
 * on a greyed day of the next month also turns the page.
 */
package com.cyvadex.common.ui.view.calendar;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvadex.common.ui.R;
import com.cyvadex.common.ui.view.calendar.manager.CalendarManager;

import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The activity calendar: month paging, week paging after collapsing, and choosing a date.
 */
@RunWith(RobolectricTestRunner.class)
public class CollapseCalendarViewTest {

    private CollapseCalendarView calendar;
    /**
     * Collects each date the listener receives, in order, so a test can check what was chosen and
     * how often.
     */
    private final List<LocalDate> selected = new ArrayList<>();

    @Before
    public void showCalendar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calendar = new CollapseCalendarView(activity);
        activity.setContentView(calendar);
        calendar.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                selected.add(date);
            }
        });
        // The data is set to an empty JSON object before init.
        calendar.setArrayData(new JSONObject());
        // as HaveCalendarActivity does, with a narrower range to reach its ends
        calendar.init(new CalendarManager(new LocalDate(2024, 1, 15), CalendarManager.State.MONTH,
                new LocalDate(2023, 12, 10), new LocalDate(2024, 3, 5)));
    }

    private String title() {
        return ((TextView) calendar.findViewById(R.id.txt_calendar_title)).getText().toString();
    }

    /**
     * Clicks a control by its id, such as the previous, next or collapse buttons.
     */
    private void click(int id) {
        calendar.findViewById(id).performClick();
    }

    /**
     * The shown rows as "first day of each row".
     */
    private List<String> rowStarts() {
        LinearLayout weeks = (LinearLayout) calendar.findViewById(R.id.linear_calendar_weeks);
        List<String> starts = new ArrayList<>();
        for (int i = 0; i < weeks.getChildCount(); i++) {
            starts.add(((TextView) ((ViewGroup) weeks.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return starts;
    }

    /**
     * Row and column are zero-based; column 0 is Sunday, because weeks start on Sunday.
     */
    private void clickDay(int row, int column) {
        LinearLayout weeks = (LinearLayout) calendar.findViewById(R.id.linear_calendar_weeks);
        ((ViewGroup) weeks.getChildAt(row)).getChildAt(column).performClick();
    }

    @Test
    public void monthPaging_showsWholeWeeksOfEachMonth_andStopsAtTheRange() {
        assertEquals("2024年1月", title());
        // weeks start on Sunday: 31 Dec, 7, 14, 21, 28 Jan
        assertEquals(Arrays.asList("31", "7", "14", "21", "28"), rowStarts());

        click(R.id.txt_calendar_next);
        assertEquals("2024年2月", title());
        // February 2024 has 29 days: the last row starts on 25 Feb and runs to 2 Mar, so five rows
        // are shown.
        assertEquals(Arrays.asList("28", "4", "11", "18", "25"), rowStarts());
        click(R.id.txt_calendar_next);
        assertEquals("2024年3月", title());
        click(R.id.txt_calendar_next);   // April starts after the last date
        assertEquals("2024年3月", title());
        // The next button is disabled on the last month of the range.
        assertFalse(calendar.findViewById(R.id.txt_calendar_next).isEnabled());

        // From March, three clicks reach December; the fourth is refused because November lies
        // wholly before 10 Dec.
        for (int i = 0; i < 4; i++) {
            click(R.id.txt_calendar_prev);
        }
        assertEquals("2023年12月", title());
    }

    @Test
    public void collapsed_pagesByWeek_andExpandsToTheWeeksMonth() {
        // Collapsing keeps only the week of the current date: Monday 15 Jan lies in the week
        // starting Sunday 14 Jan.
        click(R.id.txt_calendar_toggle);
        assertEquals(Arrays.asList("14"), rowStarts());   // the week of 15 Jan

        // Weeks of 21 Jan, 28 Jan and then 4 Feb; the title follows the month of the shown week.
        click(R.id.txt_calendar_next);
        click(R.id.txt_calendar_next);
        click(R.id.txt_calendar_next);
        assertEquals(Arrays.asList("4"), rowStarts());    // 4 Feb
        assertEquals("2024年2月", title());

        // Expanding shows the whole month of the week that was shown, here February with its five
        // rows.
        click(R.id.txt_calendar_toggle);
        assertEquals("2024年2月", title());
        assertEquals(5, rowStarts().size());
    }

    @Test
    public void tappingADate_selectsIt_andADateOfTheNextMonthTurnsThePage() {
        // Row 2 starts on 14 Jan, so column 3 is 17 Jan.
        clickDay(2, 3);                 // Wednesday 17 Jan
        clickDay(2, 3);                 // the same date again: no new query
        // Row 4 starts on 28 Jan, so column 4 is 1 Feb.
        clickDay(4, 4);                 // Thursday 1 Feb, shown greyed at the end of January
        // The second tap on 17 Jan added nothing, and 1 Feb both reached the listener and turned
        // the page to February.
        assertEquals(Arrays.asList(new LocalDate(2024, 1, 17), new LocalDate(2024, 2, 1)), selected);
        assertEquals("2024年2月", title());

        // Two clicks back from February show December, whose first row starts on Sunday 26 Nov, so
        // column 6 is Saturday 2 Dec.
        click(R.id.txt_calendar_prev);
        click(R.id.txt_calendar_prev);
        clickDay(0, 6);                 // Saturday 2 Dec 2023 is before the first date
        // 2 Dec lies before the range, so the tap is ignored and the count stays at 2.
        assertEquals(2, selected.size());
    }
}
