/*
 * Drives the campaign list and detail screens against loaded server data: listing by district and
 * by class, showing one campaign, and signing up or cancelling. openList enters the district,
 * loads DATA and opens the list with REQUEST 0, then waits for rows. tapFirst clicks the first row
 * and checks that a detail start for a result was made, and openDetail opens that intent and waits
 * for its action button. signUpOrCancel hands the detail's result back to the list, and only then
 * does the list's signed-up count change.
 */
package com.cyvadex.elinkheart.xigang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.xigang.campaign.CampaignDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.campaign.CampaignListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** campaign-list, campaign-detail, campaign-join. */
public class CampaignTest extends DistrictTest {

    /**
     * Three campaigns: one in district 210204 and two in 210203, so the entered district's list is
     * expected to show two. The one join, by user 2 (李四), is on infoid 3, which the tests expect
     * to be 植树活动, giving 已报名1人. One class entry, classid 1, has a picture.
     */
    private static final String DATA = "{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\"}],"
            + "\"campaigns\":[{\"areadepartid\":\"210204\",\"title\":\"别区的活动\",\"startdate\":\"2024-05-01\",\"flag\":\"0\"},"
            + "{\"areadepartid\":\"210203\",\"classid\":2,\"title\":\"读书会\",\"startdate\":\"2024-03-01\",\"flag\":\"0\"},"
            + "{\"areadepartid\":\"210203\",\"classid\":1,\"title\":\"植树活动\",\"pic\":\"\",\"sponsor\":\"区团委\","
            + "\"createdate\":\"2024-03-20\",\"startdate\":\"2024-04-01\",\"enddate\":\"2024-04-02\",\"address\":\"西岗公园\","
            + "\"content\":\"一起<b>植树</b>\",\"hits\":0,\"flag\":\"0\"}],"
            + "\"campaignjoins\":[{\"infoid\":3,\"username\":\"13800000002\"}],"
            + "\"campaignclasses\":[{\"classid\":1,\"verify\":1,\"pic\":\"/UploadFiles/class1.png\"}]}";

    /** As XigangMainActivity's menu_activity opens it (request code 0 as REQUEST). */
    private CampaignListActivity openList() {
        enterDistrict();
        server.load(DATA);
        return openList(intent(CampaignListActivity.class).putExtra("REQUEST", 0));
    }

    private CampaignListActivity openList(Intent intent) {
        final CampaignListActivity list = open(CampaignListActivity.class, intent);
        // Returns as soon as any row shows, so callers count rows after this.
        waitFor(() -> rows(root(list)) > 0);
        return list;
    }

    private ShadowActivity.IntentForResult tapFirst(CampaignListActivity list) {
        row(root(list), 0).performClick();
        // Started for a result, which is what lets signUpOrCancel hand the detail's result back to
        // this list.
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CampaignDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    private CampaignDetailActivity openDetail(ShadowActivity.IntentForResult next) {
        final CampaignDetailActivity detail = open(CampaignDetailActivity.class, next.intent);
        // Waits until the action button is visible before callers read the detail's fields.
        waitFor(() -> detail.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void listShowsTheDistrictsActivitiesAndDetailShowsOne() {
        CampaignListActivity list = openList();
        assertEquals(2, rows(root(list)));
        assertEquals("植树活动", rowText(root(list), 0, R.id.txt_title));
        assertEquals("已报名1人", rowText(root(list), 0, R.id.txt_personal));
        assertEquals(View.VISIBLE, list.findViewById(R.id.img_model).getVisibility());
        // The class entry opens a second list, expected to show only the class-1 campaign.
        click(list, R.id.img_model);
        ShadowActivity.IntentForResult byClass = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CampaignListActivity.class.getName(), byClass.intent.getComponent().getClassName());
        CampaignListActivity classList = openList(byClass.intent);
        assertEquals(1, rows(root(classList)));
        assertEquals("植树活动", rowText(root(classList), 0, R.id.txt_title));

        CampaignDetailActivity detail = openDetail(tapFirst(list));
        assertEquals("植树活动", text(detail, R.id.txt_title));
        assertEquals("活动时间：2024-04-01 至 2024-04-02", text(detail, R.id.txt_time));
        assertEquals("西岗公园", text(detail, R.id.txt_address));
        assertEquals("一起植树", text(detail, R.id.txt_content));
        // Hits start at 0, and opening the detail is expected to show one view.
        assertEquals("1次浏览", text(detail, R.id.txt_scan));
        assertEquals(1, rows(root(detail), R.id.gridview_personal));
        assertEquals("李四", rowText(root(detail), R.id.gridview_personal, 0, R.id.txt_name));
        assertEquals("我要报名", text(detail, R.id.btn_save));
    }

    @Test
    public void signUpAndCancelShowInTheList() {
        final CampaignListActivity list = openList();
        ShadowActivity.IntentForResult next = tapFirst(list);
        signUpOrCancel(list, next, "报名成功");
        // The count on the same list rises from 1 to 2 once the result is delivered.
        waitFor(() -> "已报名2人".equals(rowText(root(list), 0, R.id.txt_personal)));

        next = tapFirst(list);
        // The same row now offers cancel, since this account has signed up.
        assertEquals("取消报名", text(openDetail(next), R.id.btn_save));
        signUpOrCancel(list, next, "已取消报名");
        waitFor(() -> "已报名1人".equals(rowText(root(list), 0, R.id.txt_personal)));
    }

    /** Taps the detail's button, confirms, and hands the detail's result back to the list. */
    private void signUpOrCancel(CampaignListActivity list, ShadowActivity.IntentForResult next, String toast) {
        final CampaignDetailActivity detail = openDetail(next);
        click(detail, R.id.btn_save);
        clickInPopup(R.id.txt_alert_ok);
        // The detail finishes after the confirmation; the toast and RESULT_OK are checked after
        // that.
        waitFor(detail::isFinishing);
        assertEquals(toast, lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Delivered with null data against the original intent, so the list gets nothing but the
        // result code.
        shadowOf(list).receiveResult(next.intent, shadowOf(detail).getResultCode(), null);
    }
}
