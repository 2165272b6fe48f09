/*
 * Walks through the activities section: the list's state tabs, an activity's detail, joining and
 * cancelling, the calendar, and publishing a new activity. openList waits for the first
 * HaveFragment tab to show a given row count. tapFirst checks that the first row starts
 * HaveDetailActivity for a result. openDetail waits for the detail's linear_add. A change made in
 * the detail reaches the list only through answer, which confirms the popup and passes RESULT_OK
 * back. Server dates are set either far off or from today, so that each activity falls into a
 * known tab or calendar day.
 */
package com.cyvadex.elinkheart.home.have;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvadex.common.ui.view.wheel.WheelView;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.have.AddActivity;
import com.cyvadex.elinkheart.activity.home.have.HaveActivity;
import com.cyvadex.elinkheart.activity.home.have.HaveCalendarActivity;
import com.cyvadex.elinkheart.activity.home.have.HaveDetailActivity;
import com.cyvadex.elinkheart.activity.home.have.HaveFragment;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** browse-activities, view-activity-detail, join-activity, cancel-activity, activity-calendar, create-activity. */
public class HaveTest extends PartScreenTest {

    /**
     * Activity 1 lies wholly ahead and already has one join, by user 2. Activity 2 has begun but
     * not ended, and activity 3 has ended. Tab 0 and tab 1 each show one of the first two, and
     * activity 3 shows in neither.
     */
    private static final String DATA = "{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\"}],"
            + "\"activities\":[{\"activityid\":1,\"activityname\":\"志愿服务\",\"activitydate\":\"2099-01-01 09:00\","
            + "\"activityenddate\":\"2099-01-02 18:00\",\"activityaddress\":\"社区中心\",\"activityzhuban\":\"团委\","
            + "\"activitycontent\":\"<p>一起<b>服务</b></p>\",\"createdate\":\"2024-03-01 10:00:00\"},"
            + "{\"activityid\":2,\"activityname\":\"读书会\",\"activitydate\":\"2000-01-01\",\"activityenddate\":\"2099-12-31\"},"
            + "{\"activityid\":3,\"activityname\":\"旧活动\",\"activitydate\":\"2000-01-01\",\"activityenddate\":\"2000-01-02\"}],"
            + "\"activityjoins\":[{\"activityid\":1,\"joinuserid\":2}]}";

    /** HaveActivity as the home tile opens it, with its first tab loaded. */
    private HaveActivity openList(int rows) {
        final HaveActivity list = open(HaveActivity.class, intent(HaveActivity.class));
        waitFor(() -> rows(page(list, HaveFragment.class)) == rows);
        return list;
    }

    private ShadowActivity.IntentForResult tapFirst(HaveActivity list) {
        row(page(list, HaveFragment.class), 0).performClick();
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(HaveDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        // The detail is started for a result with request code 100; answer later returns RESULT_OK
        // against that started intent.
        assertEquals(100, next.requestCode);
        return next;
    }

    private HaveDetailActivity openDetail(ShadowActivity.IntentForResult next) {
        final HaveDetailActivity detail = open(HaveDetailActivity.class, next.intent);
        // linear_add becomes visible only once the detail has loaded, so it serves as the ready
        // signal.
        waitFor(() -> detail.findViewById(R.id.linear_add).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void listsActivitiesByStateAndShowsOne() {
        signIn();
        server.load(DATA);
        HaveActivity list = openList(1);
        View first = page(list, HaveFragment.class);
        assertEquals("志愿服务", rowText(first, 0, R.id.txt_ttile));
        assertEquals("团委", rowText(first, 0, R.id.txt_user));
        // The button reads as a call to join while the signed-in user has no join on this
        // activity.
        assertEquals("去参加", rowText(first, 0, R.id.btn_state));

        tab(list, 1);
        // The third argument selects the second HaveFragment, the one behind tab 1.
        final View second = page(list, HaveFragment.class, 1);
        waitFor(() -> rows(second) == 1);
        assertEquals("读书会", rowText(second, 0, R.id.txt_ttile));

        HaveDetailActivity detail = openDetail(tapFirst(list));
        assertEquals("志愿服务", text(detail, R.id.txt_title));
        // The detail rewrites the stored start time as a year, month and day label followed by the
        // time.
        assertEquals("2099年01月01日 09:00", text(detail, R.id.txt_start));
        assertEquals("2099年01月02日 18:00", text(detail, R.id.txt_end));
        assertEquals("社区中心", text(detail, R.id.txt_address));
        // The HTML content is shown as text with its bold and paragraph tags removed.
        assertEquals("一起服务", text(detail, R.id.txt_content).trim());
        // The count starts at DATA's single join.
        assertEquals("已报名（1人）", text(detail, R.id.txt_user_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add).getVisibility());

        click(list, R.id.img_common_top_rightImg);
        assertEquals(HaveCalendarActivity.class.getName(), nextScreen(list).getComponent().getClassName());

        // tab 1 picked before the first lists came back: each tab still gets the list it asked for
        PausedExecutorService held = holdRequests();
        final HaveActivity again = open(HaveActivity.class, intent(HaveActivity.class));
        tab(again, 1);
        held.runAll();
        waitFor(() -> rows(page(again, HaveFragment.class)) == 1 && rows(page(again, HaveFragment.class, 1)) == 1);
    }

    @Test
    public void joinsAndCancelsAnActivity() {
        signIn();
        server.load(DATA);
        HaveActivity list = openList(1);
        ShadowActivity.IntentForResult next = tapFirst(list);
        HaveDetailActivity detail = openDetail(next);
        click(detail, R.id.btn_add);
        // Joining first checks the profile: with no unit on the signed-in user, a popup asks for a
        // complete profile and no join is sent.
        assertEquals("您的资料不完整，请先完善个人资料", popupText(R.id.txt_alert_content));
        popup().dismiss();

        // Setting a unit on the current user is enough for the next tap to reach the join
        // confirmation.
        app().getCurUser().setDanwei("团委");
        answer(list, next, detail, R.id.btn_add, "确定报名参加该活动吗？");
        final View first = page(list, HaveFragment.class);
        // After joining, the list reloads and the row's button changes to the view label; the wait
        // covers that reload.
        waitFor(() -> rows(first) == 1 && "查看".equals(rowText(first, 0, R.id.btn_state)));

        next = tapFirst(list);
        detail = openDetail(next);
        // The join count rises to 2 and the join button is hidden, so cancelling goes through
        // txt_ok instead.
        assertEquals("已报名（2人）", text(detail, R.id.txt_user_num));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_add).getVisibility());
        answer(list, next, detail, R.id.txt_ok, "确定取消报名吗？");
        waitFor(() -> rows(first) == 1 && "去参加".equals(rowText(first, 0, R.id.btn_state)));
    }

    /** Taps the detail's button, confirms, and hands the detail's result back to the list. */
    private void answer(HaveActivity list, ShadowActivity.IntentForResult next, final HaveDetailActivity detail,
                        int button, String question) {
        click(detail, button);
        assertEquals(question, popupText(R.id.txt_alert_content));
        clickInPopup(R.id.txt_alert_ok);
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Passing the detail's result to the list is what makes the list reload its first tab.
        shadowOf(list).receiveResult(next.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void calendarMarksDaysAndListsADaysActivities() {
        signIn();
        LocalDate today = LocalDate.now();
        // Picks a different day of the same month: the 1st, or the 2nd when today is the 1st. For
        // example, on the 15th it gives the 1st, and on the 1st it gives the 2nd.
        final LocalDate other = today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1);
        server.load("{\"activities\":[{\"activityname\":\"今天的活动\",\"activitydate\":\"" + today + " 09:00\","
                + "\"activityenddate\":\"" + today + " 18:00\"},{\"activityname\":\"那天的活动\",\"activitydate\":\""
                + other + " 09:00\",\"activityenddate\":\"" + other + " 18:00\"}]}");
        final HaveCalendarActivity calendar = open(HaveCalendarActivity.class, intent(HaveCalendarActivity.class));
        // The calendar opens on today, so only today's activity is listed at first.
        waitFor(() -> rows(root(calendar)) == 1);
        assertEquals("今天的活动", rowText(root(calendar), 0, R.id.txt_ttile));

        // A day that has an activity gets the marking text colour 0xFFD9363E once the month's data
        // arrives, so the test waits for that before tapping.
        waitFor(() -> day(calendar, other.getDayOfMonth()).getCurrentTextColor() == 0xFFD9363E);
        day(calendar, other.getDayOfMonth()).performClick();
        waitFor(() -> rows(root(calendar)) == 1 && "那天的活动".equals(rowText(root(calendar), 0, R.id.txt_ttile)));
    }

    @Test
    public void calendarNextPageComesAfterAFailedPull() {
        signIn();
        LocalDate today = LocalDate.now();
        server.load("{\"activities\":[" + elevenRows("{\"activityname\":\"今天的活动\",\"activitydate\":\"" + today
                + " 09:00\",\"activityenddate\":\"" + today + " 18:00\"}") + "]}");
        nextPageAfterAnOfflinePull(root(open(HaveCalendarActivity.class, intent(HaveCalendarActivity.class))));
    }

    /** The calendar's cell of this day of the shown month (cells of other months are grey). */
    private static TextView day(Activity calendar, int day) {
        LinearLayout weeks = (LinearLayout) calendar.findViewById(R.id.linear_calendar_weeks);
        for (int i = 0; i < weeks.getChildCount(); i++) {
            LinearLayout week = (LinearLayout) weeks.getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                TextView cell = (TextView) week.getChildAt(j);
                // Grey cells belong to neighbouring months; skipping them keeps a number that
                // appears twice in the grid, such as 1 from the next month, from matching the
                // wrong cell.
                if (cell.getText().toString().equals("" + day) && cell.getCurrentTextColor() != 0xFFBBBBBB) return cell;
            }
        }
        // Reaching here means no cell of the shown month carries that number, which fails the
        // test.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void publishesAnActivity() {
        signIn();
        HaveActivity list = openList(0);
        click(list, R.id.btn_add);
        final AddActivity add = open(AddActivity.class, nextScreen(list));
        submit(add);
        assertEquals("请输入活动标题", lastToast());

        type(add, R.id.txt_title, "植树");
        type(add, R.id.txt_address, "公园");
        type(add, R.id.txt_user, "环保协会");
        type(add, R.id.txt_content, "一起植树");
        // btn_time opens a popup of wheels for the start time.
        click(add, R.id.btn_time);
        ((WheelView) popup().getContentView().findViewById(R.id.wheel_hour)).setCurrentItem(0);
        ((WheelView) popup().getContentView().findViewById(R.id.wheel_minute)).setCurrentItem(11);
        clickInPopup(R.id.txt_ok);
        // Hour item 0 and minute item 11 give 00点55分, which fits a minute wheel in five-minute
        // steps (11 × 5 = 55).
        assertTrue(text(add, R.id.btn_time).endsWith("00点55分"));
        // The start is one day ahead and the end two, so the end falls after the start.
        pickDay(add, R.id.btn_time, 1);
        pickDay(add, R.id.btn_end_time, 2);
        submit(add);
        waitFor(add::isFinishing);
        assertEquals("发布成功", lastToast());

        // The new activity has not started, so it lands in tab 0 as its only row.
        list = openList(1);
        assertEquals("植树", rowText(page(list, HaveFragment.class), 0, R.id.txt_ttile));
        assertEquals("环保协会", rowText(page(list, HaveFragment.class), 0, R.id.txt_user));
    }

    /** Picks the day so many days ahead, at the popup's first hour. */
    private static void pickDay(AddActivity add, int button, int days) {
        // Day-wheel item n is taken as n days ahead; the hour and minute wheels are left as the
        // popup set them.
        click(add, button);
        ((WheelView) popup().getContentView().findViewById(R.id.wheel_data)).setCurrentItem(days);
        clickInPopup(R.id.txt_ok);
    }
}
