/*
 * Drives the home area's joining screens end to end against the test server: the agreement
 * screen's join button and its application form, the WeChat accounts tab with its QR popup and
 * save-to-album, and the contribution tab with its category pickers and a photo from the album.
 * Each test signs in and opens the agreement screen through openJoin, then switches tab and reads
 * that tab's fragment view through page. Server replies arrive asynchronously, so outcomes that
 * depend on them are awaited with waitFor, while local validation toasts are checked straight
 * after the tap.
 */
package com.cyvadex.elinkheart.home.join;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.activity.home.join.AddJoinActivity;
import com.cyvadex.elinkheart.activity.home.join.JoinMeAgreementActivity;
import com.cyvadex.elinkheart.activity.home.join.JoinSubmissionFragment;
import com.cyvadex.elinkheart.activity.home.join.JoinWechtFragment;
import com.cyvadex.elinkheart.component.WechatQRcodePopup;
import com.cyvadex.elinkheart.home.have.PartScreenTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** apply-to-join, view-save-wechat-qr, submit-contribution. */
public class JoinTest extends PartScreenTest {

    /**
     * Sign-in comes before opening, so the screens find a current user; the contribution tab's
     * prefilled name and phone come from that user.
     */
    private JoinMeAgreementActivity openJoin() {
        signIn();
        return open(JoinMeAgreementActivity.class, intent(JoinMeAgreementActivity.class));
    }

    @Test
    public void appliesToJoinOnce() {
        JoinMeAgreementActivity join = openJoin();
        // With the agreement not yet ticked, join only shows a toast asking the user to read and
        // agree first.
        click(join, R.id.btn_join);
        assertEquals("请先阅读并同意加入协议", lastToast());
        // Ticking txt_check lets the second tap through to the application form; its Intent is
        // kept so the same form can be opened twice.
        click(join, R.id.txt_check);
        click(join, R.id.btn_join);
        Intent opened = nextScreen(join);
        final AddJoinActivity form = open(AddJoinActivity.class, opened);
        // A three-digit phone is rejected locally with a wrong-number toast, while the gender pick
        // made by fill is still expected to be selected.
        fill(form, "123");
        assertTrue(form.findViewById(R.id.txt_woman).isSelected());
        assertEquals("请输入正确的手机号码", lastToast());
        fill(form, "13900000009");
        // The valid submission goes to the server, so the test waits for the form to finish and
        // then expects the joinapplies table to hold a row with that tel.
        waitFor(form::isFinishing);
        assertTrue(server.table("joinapplies").contains("\"tel\":\"13900000009\""));

        // A fresh form from the same Intent, sent with the same phone, is expected to get the
        // already-applied toast from the server.
        final AddJoinActivity again = open(AddJoinActivity.class, opened);
        fill(again, "13900000009");
        waitFor(() -> "您已提交过申请".equals(lastToast()));
    }

    /**
     * Fills the fields in a fixed order and submits; only the phone differs between calls.
     */
    private static void fill(AddJoinActivity form, String phone) {
        type(form, R.id.txt_title, "王芳");
        click(form, R.id.txt_woman);
        type(form, R.id.txt_address, "示例公司");
        type(form, R.id.txt_tele, phone);
        click(form, R.id.btn_add);
    }

    @Test
    @Config(shadows = SavedToGallery.class)
    public void showsWechatAccountsAndSavesACode() throws Exception {
        JoinMeAgreementActivity join = openJoin();
        // Data is loaded after openJoin but before the WeChat tab is shown, so that tab's request
        // finds one account whose QR image is served at its pic path.
        server.load("{\"wechats\":[{\"weixinname\":\"示例公众号\",\"weixinpic\":\"/UploadFiles/avatar/qr.png\"}]}");
        server.putFile("/UploadFiles/avatar/qr.png", png());
        tab(join, 1);
        final View wechats = page(join, JoinWechtFragment.class);
        waitFor(() -> rows(wechats) == 1);
        assertEquals("示例公众号", rowText(wechats, 0, R.id.txt_title));
        // A tap on the QR image is expected to show a WechatQRcodePopup; it is dismissed so the
        // long press can open its own confirm popup.
        View code = row(wechats, 0).findViewById(R.id.img_wechat);
        code.performClick();
        assertTrue(popup() instanceof WechatQRcodePopup && popup().isShowing());
        popup().dismiss();

        // After the long press and OK, the file is expected in the app's image directory under the
        // pic path's last segment, qr.png, byte for byte as served, with its path recorded by the
        // SavedToGallery shadow and the last broadcast asking the media scanner to scan a file.
        code.performLongClick();
        assertEquals("保存二维码到相册？", popupText(R.id.txt_alert_content));
        clickInPopup(R.id.txt_alert_ok);
        waitFor(() -> "二维码已保存到相册".equals(lastToast()));
        File saved = new File(app().getImgDir(), "qr.png");
        assertArrayEquals(png(), Files.readAllBytes(saved.toPath()));
        assertEquals(saved.getPath(), SavedToGallery.path);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void sendsAContributionWithAPhoto() throws Exception {
        JoinMeAgreementActivity join = openJoin();
        // Tab 2 is the contribution form, prefilled with the signed-in user's name and phone, so
        // submitting at once fails only on the empty unit.
        tab(join, 2);
        View form = page(join, JoinSubmissionFragment.class);
        assertEquals("张三", text(join, R.id.edit_name));
        assertEquals("13800000001", text(join, R.id.edit_tele));
        click(join, R.id.btn_add);
        assertEquals("请输入单位", lastToast());

        type(join, R.id.edit_unit, "示例单位");
        type(join, R.id.edit_zhiwu, "职员");
        // The second category picker refuses with a toast while the first is still unchosen.
        click(join, R.id.linear_tab_two);
        assertEquals("请先选择栏目", lastToast());
        // Position 4 of the first picker and position 2 of the second are expected to read 有表决 and
        // 投票.
        pick(join, R.id.linear_tab_one, 4);
        pick(join, R.id.linear_tab_two, 2);
        assertEquals("有表决", text(join, R.id.txt_tab_one));
        assertEquals("投票", text(join, R.id.txt_tab_two));
        type(join, R.id.edit_content, "小区投票活动很热闹");

        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted before the first grid cell is tapped; that
        // tap is expected to start AlbumActivity for a result with REQUEST 5.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView photos = (GridView) form.findViewById(R.id.my_gridview);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.img_item).performClick();
        ShadowActivity.IntentForResult album = shadowOf(join).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals("5", album.intent.getStringExtra("REQUEST"));
        // A real 40 by 30 JPEG is written to the cache so the path handed back in the selected
        // extra exists on disk; after the result, the grid reports two cells.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(join).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected", new ArrayList<>(Arrays.asList(photo.getPath()))));
        assertEquals(2, photos.getAdapter().getCount());

        // On success, the content field and the first category are expected to be cleared.
        click(join, R.id.btn_add);
        waitFor(() -> "投稿成功".equals(lastToast()));
        assertEquals("", text(join, R.id.edit_content));
        assertEquals("", text(join, R.id.txt_tab_one));
    }

    /** Opens a category picker and picks its entry at position. */
    private void pick(Activity join, int picker, int position) {
        // Each pick lets 1100 ms pass before tapping the picker, so picks made one after another
        // are spaced apart in time.
        pass(1100);
        click(join, picker);
        pickInPopup(position);
    }
}
