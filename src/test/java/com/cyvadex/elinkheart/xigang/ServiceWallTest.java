/*
 * Exercises the service wall: browsing the district's entries with a domain filter and a title
 * search, reading one entry and sharing it, keeping a draft, and publishing a new entry. Tests
 * enter district 210203, load DATA, and wait on row counts or text, because the list and detail
 * screens fill from requests. Drafts and published entries are checked by reopening screens, so
 * each check reads state kept outside the open screen.
 */
package com.cyvadex.elinkheart.xigang;

import android.content.Intent;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.xigang.servicewall.AddServiceWallActivity;
import com.cyvadex.elinkheart.activity.xigang.servicewall.ServiceWallDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.servicewall.ServiceWallListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** servicewall-browse, servicewall-detail, share-and-score, servicewall-draft, servicewall-publish. */
public class ServiceWallTest extends DistrictTest {

    /**
     * Three services belong to 210203 and one to 210204, which every list must leave out. Only
     * 法律援助 carries full details, with hits 4 and turns 0 for the detail and share checks.
     */
    private static final String DATA = "{\"domains\":[{\"domainname\":\"法律咨询\"},{\"domainname\":\"医疗健康\"}],"
            + "\"services\":[{\"areadepartid\":\"210203\",\"title\":\"法律援助\",\"domain\":\"法律咨询\",\"createname\":\"司法所\","
            + "\"address\":\"八一路1号\",\"people\":\"赵六\",\"peoplemobile\":\"13800000009\",\"intro\":\"免费咨询\","
            + "\"description\":\"每周一上午\",\"hits\":4,\"turns\":0},"
            + "{\"areadepartid\":\"210203\",\"title\":\"社区义诊\",\"domain\":\"医疗健康\",\"createname\":\"卫生院\"},"
            + "{\"areadepartid\":\"210203\",\"title\":\"社区普法\",\"domain\":\"法律咨询\",\"createname\":\"司法所\"},"
            + "{\"areadepartid\":\"210204\",\"title\":\"别区的服务\",\"domain\":\"法律咨询\",\"createname\":\"别区\"}]}";

    private ServiceWallListActivity openList() {
        final ServiceWallListActivity list = open(ServiceWallListActivity.class,
                intent(ServiceWallListActivity.class));
        // Waits for any rows rather than a count, so callers assert the count themselves.
        waitFor(() -> rows(root(list)) > 0);
        return list;
    }

    @Test
    public void browseFilterAndSearch() {
        enterDistrict();
        server.load(DATA);
        final ServiceWallListActivity list = openList();
        assertEquals(3, rows(root(list)));
        // 社区普法 is last in the fixture but first in the list.
        assertEquals("社区普法", rowText(root(list), 0, R.id.txt_title));

        click(list, R.id.txt_field);
        // Index 2 in the domain popup is 医疗健康, the second fixture domain, so index 0 sits ahead of
        // both domains. After picking index 0, searching 法 expects the two titles containing that
        // character.
        pickInPopup(2);
        waitFor(() -> rows(root(list)) == 1);
        assertEquals("社区义诊", rowText(root(list), 0, R.id.txt_title));
        assertEquals("医疗健康", text(list, R.id.txt_field));

        click(list, R.id.txt_field);
        pickInPopup(0);
        type(list, R.id.edit_search, "法");
        click(list, R.id.img_search);
        waitFor(() -> rows(root(list)) == 2);
        assertEquals("法律援助", rowText(root(list), 1, R.id.txt_title));
    }

    @Test
    public void detailShowsTheEntryAndSharingCountsATurn() {
        enterDistrict();
        server.load(DATA);
        ServiceWallListActivity list = openList();
        // Row 2 is 法律援助, the fully detailed entry.
        row(root(list), 2).performClick();
        Intent next = nextScreen(list);
        final ServiceWallDetailActivity detail = open(ServiceWallDetailActivity.class, next);
        waitFor(() -> "法律援助".equals(text(detail, R.id.txt_title)));
        assertEquals("法律咨询", text(detail, R.id.txt_field));
        assertEquals("司法所", text(detail, R.id.txt_user));
        assertEquals("八一路1号", text(detail, R.id.txt_address));
        // Opening the entry counts a view, so hits 4 shows as 5.
        assertEquals("5", text(detail, R.id.txt_scan));
        assertEquals("0", text(detail, R.id.txt_share));
        assertEquals("免费咨询", text(detail, R.id.txt_synopsis));
        assertEquals("每周一上午", text(detail, R.id.txt_describe));
        assertEquals("赵六", text(detail, R.id.txt_username));
        assertEquals("13800000009", text(detail, R.id.txt_tele));

        click(detail, R.id.img_xigang_top_rightImg);
        // Sharing to the first target shows a dialog held through wkPd; waiting for it to close
        // means the share reply was handled.
        shareTo(0);
        waitFor(() -> detail.wkPd != null && !detail.wkPd.get().isShowing());

        // Reopening with the same Intent reads turns again, so 0 becomes 1.
        final ServiceWallDetailActivity again = open(ServiceWallDetailActivity.class, next);
        waitFor(() -> "1".equals(text(again, R.id.txt_share)));
    }

    private void fill(AddServiceWallActivity add) {
        type(add, R.id.txt_title, "便民理发");
        type(add, R.id.txt_user, "志愿者协会");
        type(add, R.id.txt_address, "西岗街道");
        // The click repeats until the domain popup is showing, so pickInPopup never runs before it
        // opens.
        waitFor(() -> {
            click(add, R.id.txt_field);
            return popup() != null && popup().isShowing();
        });
        // On this screen index 0 is 法律咨询, which the draft test reads back.
        pickInPopup(0);
        type(add, R.id.txt_synopsis, "老人免费理发");
        type(add, R.id.txt_describe, "每月第一个周六");
        type(add, R.id.txt_username, "王五");
        type(add, R.id.txt_tele, "13800000003");
    }

    @Test
    public void draftIsKeptOnTheDevice() {
        enterDistrict();
        server.load(DATA);
        AddServiceWallActivity add = open(AddServiceWallActivity.class,
                intent(AddServiceWallActivity.class).putExtra("REQUEST", 1));
        click(add, R.id.btn_save);
        // Saving with no title is refused with a toast.
        assertEquals("请输入服务名称", lastToast());
        fill(add);
        click(add, R.id.btn_save);
        // A full save finishes the screen, and the same screen reopened with REQUEST 1 reads the
        // draft back, domain included.
        assertEquals("保存成功！", lastToast());
        assertTrue(add.isFinishing());

        AddServiceWallActivity again = open(AddServiceWallActivity.class,
                intent(AddServiceWallActivity.class).putExtra("REQUEST", 1));
        assertEquals("便民理发", text(again, R.id.txt_title));
        assertEquals("法律咨询", text(again, R.id.txt_field));
        assertEquals("13800000003", text(again, R.id.txt_tele));
    }

    @Test
    public void publishAddsTheEntryToTheList() {
        enterDistrict();
        server.load(DATA);
        final AddServiceWallActivity add = open(AddServiceWallActivity.class,
                intent(AddServiceWallActivity.class).putExtra("REQUEST", 1));
        fill(add);
        type(add, R.id.txt_tele, "12");
        click(add, R.id.btn_ok);
        // 12 is rejected as a phone number, while a landline with area code and hyphen is
        // accepted.
        assertEquals("请输入正确的联系电话", lastToast());
        type(add, R.id.txt_tele, "0411-82345678");
        click(add, R.id.btn_ok);
        waitFor(add::isFinishing);
        assertEquals("发布成功", lastToast());

        ServiceWallListActivity list = openList();
        // The published entry joins the three 210203 services and is listed first.
        assertEquals(4, rows(root(list)));
        assertEquals("便民理发", rowText(root(list), 0, R.id.txt_title));
        assertEquals("志愿者协会", rowText(root(list), 0, R.id.txt_user));
        AddServiceWallActivity again = open(AddServiceWallActivity.class,
                intent(AddServiceWallActivity.class).putExtra("REQUEST", 1));
        // Publishing clears the kept draft, so the reopened form starts empty.
        assertEquals("", text(again, R.id.txt_title));
    }
}
