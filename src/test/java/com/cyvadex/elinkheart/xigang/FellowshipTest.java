/*
 * Drives the district portal's fellowship screens end to end under Robolectric. Each test enters
 * district 210203, loads a JSON fixture into the test server, opens a screen with the Intent its
 * caller would send, and follows each tap into the next screen through the started Intent. Results
 * go back by hand: a child screen's result code or Intent is passed to its parent with
 * receiveResult. That is how finishing the apply, edit and avatar screens reaches the screens that
 * opened them. Waits use settle or waitFor, since the screens fill only after their requests come
 * back.
 */
package com.cyvadex.elinkheart.xigang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.xigang.fellowship.ApplyFellowshipActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.FellowshipDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.FellowshipIntroduceActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.FellowshipListActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.FellowshipUpdateActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.IntroduceDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.UpdateHeaderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * fellowship-introduce, fellowship-article, fellowship-apply, fellowship-members,
 * fellowship-member-card, fellowship-edit, fellowship-avatar.
 */
public class FellowshipTest extends DistrictTest {

    /**
     * Two articles, so the introduce list expects two rows; the first one's content is the HTML
     * the article screen must load without change.
     */
    private static final String INTRODUCTIONS = "{\"introductions\":[{\"title\":\"同乡会简介\","
            + "\"content\":\"<p>同乡会成立于2010年</p>\"},{\"title\":\"入会须知\",\"content\":\"<p>须知</p>\"}]}";

    /**
     * Only the two members with verify 1 in 210203 are expected in the list; the verify 2 entry
     * and the 210204 entry stay out. 李四 has mobileflag 0, sexflag 1 and nationflag 0, which the
     * card test reads as a masked phone, a shown sex row and a hidden native row. 张三 has no flags
     * and is the card the edit tests open.
     */
    private static final String MEMBERS = "{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\"}],"
            + "\"members\":[{\"areadepartid\":\"210203\",\"username\":\"13800000001\",\"verify\":1,\"realname\":\"张三\","
            + "\"danwei\":\"西岗区政府\",\"zhiwu\":\"科员\",\"mobile\":\"13800000001\",\"huineizhiwu\":\"会员\",\"sex\":\"男\","
            + "\"nation\":\"汉族\",\"birthday\":\"1990-01-01\",\"educational\":\"本科\",\"dangpai\":\"群众\"},"
            + "{\"areadepartid\":\"210203\",\"username\":\"13800000002\",\"verify\":1,\"realname\":\"李四\",\"danwei\":\"大连港\","
            + "\"zhiwu\":\"经理\",\"mobile\":\"13800000002\",\"mobileflag\":0,\"huineizhiwu\":\"副会长\",\"sex\":\"男\","
            + "\"sexflag\":1,\"nation\":\"满族\",\"nationflag\":0},"
            + "{\"areadepartid\":\"210203\",\"username\":\"13800000003\",\"verify\":2,\"realname\":\"待审核\",\"huineizhiwu\":\"会员\"},"
            + "{\"areadepartid\":\"210204\",\"username\":\"13800000004\",\"verify\":1,\"realname\":\"别区\",\"huineizhiwu\":\"会员\"}]}";

    /** As XigangMainActivity's menu_socials opens it for verify 0 (request code 1 as REQUEST). */
    private FellowshipIntroduceActivity openIntroduce() {
        final FellowshipIntroduceActivity intro = open(FellowshipIntroduceActivity.class,
                intent(FellowshipIntroduceActivity.class).putExtra("REQUEST", 1));
        // Waits for the introductions request to come back, so callers can count rows straight
        // away.
        settle();
        return intro;
    }

    @Test
    public void introduceListsArticlesAndOneReadsAsHtml() {
        enterDistrict();
        server.load(INTRODUCTIONS);
        FellowshipIntroduceActivity intro = openIntroduce();
        // Before any application has been sent, the apply button shows; the apply test checks it
        // turns GONE afterwards.
        assertEquals(2, rows(root(intro)));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_apply).getVisibility());

        row(root(intro), 0).performClick();
        final IntroduceDetailActivity article = open(IntroduceDetailActivity.class, nextScreen(intro));
        assertEquals("同乡会简介", text(article, R.id.txt_title));
        // The WebView is taken as child 0 of the webview_wechat container, not by an id of its
        // own.
        final android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) article.findViewById(R.id.webview_wechat)).getChildAt(0);
        // The HTML reaches the WebView later than the screen opens, so the test waits for a
        // recorded loadDataWithBaseURL call before reading its data.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>同乡会成立于2010年</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void applyingSendsTheFormAndHidesTheApplyButton() {
        enterDistrict();
        server.load(INTRODUCTIONS);
        final FellowshipIntroduceActivity intro = openIntroduce();
        click(intro, R.id.btn_apply);
        // btn_apply starts the form for a result, so the Intent comes from the for-result record
        // and is handed back later in receiveResult.
        ShadowActivity.IntentForResult next = shadowOf(intro).getNextStartedActivityForResult();
        final ApplyFellowshipActivity apply = open(ApplyFellowshipActivity.class, next.intent);
        // Lets the form's startup requests finish before typing into it.
        settle();
        type(apply, R.id.edit_name, "张三");
        click(apply, R.id.linear_sex);
        // Index 0 of the popup that linear_sex opens; the same index picks the first political
        // option below.
        pickInPopup(0);
        type(apply, R.id.edit_cardnum, "210203199001010017");
        click(apply, R.id.linear_political);
        pickInPopup(0);
        type(apply, R.id.edit_campany, "西岗区政府");
        type(apply, R.id.edit_job, "科员");
        type(apply, R.id.edit_phone, "13800000001");
        type(apply, R.id.edit_remark2, "服务家乡");
        click(apply, R.id.btn_ok);
        // The form finishes only once the submit reply is handled, so waiting on isFinishing
        // orders the toast check after it.
        waitFor(apply::isFinishing);
        assertEquals("申请已提交，请等待审核", lastToast());

        // Passing the form's result code to the introduce screen makes it finish. The reopened
        // screen still lists both articles but hides the apply button now that an application was
        // sent.
        shadowOf(intro).receiveResult(next.intent, shadowOf(apply).getResultCode(), null);
        assertTrue(intro.isFinishing());
        FellowshipIntroduceActivity again = openIntroduce();
        assertEquals(2, rows(root(again)));
        assertEquals(View.GONE, again.findViewById(R.id.btn_apply).getVisibility());
    }

    /** As XigangMainActivity's menu_socials opens it for members (verify 1). */
    private FellowshipListActivity openMembers() {
        enterDistrict();
        server.load(MEMBERS);
        final FellowshipListActivity list = open(FellowshipListActivity.class,
                intent(FellowshipListActivity.class));
        // Waits for exactly two rows, so the filtered member set has arrived and not just any
        // rows.
        waitFor(() -> rows(root(list)) == 2);
        return list;
    }

    @Test
    public void membersAndAnotherMembersCardShowOnlyWhatTheyMadePublic() {
        FellowshipListActivity list = openMembers();
        // 李四 comes first although 张三 is first in the fixture, so the list does not keep fixture
        // order.
        assertEquals("李四", rowText(root(list), 0, R.id.txt_name));
        // txt_unit on 李四's row acts as a badge, shown and selected for this 副会长 member.
        View badge = row(root(list), 0).findViewById(R.id.txt_unit);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(badge.isSelected());
        assertEquals("张三", rowText(root(list), 1, R.id.txt_name));

        row(root(list), 0).performClick();
        final FellowshipDetailActivity card = open(FellowshipDetailActivity.class, nextScreen(list));
        waitFor(() -> "李四".equals(text(card, R.id.txt_name)));
        assertEquals("大连港", text(card, R.id.txt_campany));
        // mobileflag 0 masks the number: 13800000002 shows as 138******002, keeping the first
        // three and last three digits.
        assertEquals("138******002", text(card, R.id.txt_tele));
        assertEquals("副会长", text(card, R.id.txt_duties));
        assertEquals(View.VISIBLE, card.findViewById(R.id.linear_sex).getVisibility());
        assertEquals("男", text(card, R.id.txt_sex));
        // nationflag 0 hides the whole native row, while sexflag 1 keeps the sex row.
        assertEquals(View.GONE, card.findViewById(R.id.linear_native).getVisibility());
        // Another member's card has no edit button; the card openMyCard opens does.
        assertEquals(View.GONE, card.findViewById(R.id.btn_edit).getVisibility());
    }

    /**
     * Row 1 is 张三, the card these tests treat as their own; waiting on the name makes sure the
     * detail request has come back.
     */
    private FellowshipDetailActivity openMyCard(FellowshipListActivity list) {
        row(root(list), 1).performClick();
        final FellowshipDetailActivity card = open(FellowshipDetailActivity.class, nextScreen(list));
        waitFor(() -> "张三".equals(text(card, R.id.txt_name)));
        return card;
    }

    @Test
    public void editingMyCardSavesAndTheCardShowsIt() {
        FellowshipListActivity list = openMembers();
        final FellowshipDetailActivity card = openMyCard(list);
        // The own card shows the number unmasked, unlike 李四's.
        assertEquals("13800000001", text(card, R.id.txt_tele));
        click(card, R.id.btn_edit);
        ShadowActivity.IntentForResult next = shadowOf(card).getNextStartedActivityForResult();
        FellowshipUpdateActivity edit = open(FellowshipUpdateActivity.class, next.intent);
        assertEquals("西岗区政府", text(edit, R.id.txt_unit));
        type(edit, R.id.txt_place, "副主任");
        click(edit, R.id.txt_sex_title);
        click(edit, R.id.btn_save);
        waitFor(edit::isFinishing);
        assertEquals("保存成功", lastToast());

        // Passing back the edit screen's result code makes the card show the saved place, which
        // the wait checks.
        shadowOf(card).receiveResult(next.intent, shadowOf(edit).getResultCode(), null);
        waitFor(() -> "副主任".equals(text(card, R.id.txt_place)));
        click(card, R.id.img_xigang_top_leftImg);
        // Leaving through the top-left image after an edit reports RESULT_OK to the list.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    @Test
    public void avatarIsUploadedAndBecomesTheMembersPicture() throws Exception {
        FellowshipListActivity list = openMembers();
        FellowshipDetailActivity card = openMyCard(list);
        click(card, R.id.btn_edit);
        FellowshipUpdateActivity edit = open(FellowshipUpdateActivity.class, nextScreen(card));
        click(edit, R.id.linear_header);
        ShadowActivity.IntentForResult toHeader = shadowOf(edit).getNextStartedActivityForResult();
        final UpdateHeaderActivity header = open(UpdateHeaderActivity.class, toHeader.intent);

        // btn_reset opens a dialog whose txt_select option starts a picker with ACTION_PICK.
        click(header, R.id.btn_reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_select).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(header).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A temporary file holding png() bytes is returned as the picked image's file Uri, the
        // shape a gallery result has.
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), png());
        shadowOf(header).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The top-right text starts the upload; the screen finishes once the upload reply is
        // handled.
        click(header, R.id.txt_xigang_top_right);
        waitFor(header::isFinishing);
        assertEquals("头像修改成功", lastToast());
        String picture = shadowOf(header).getResultIntent().getStringExtra("picture");
        // The uploaded path is /UploadFiles/, eight digits, a numeric file name and .jpg.
        assertTrue(picture, picture.matches("/UploadFiles/\\d{8}/\\d+\\.jpg"));

        // Reopening the card fetches the member again; the detail handed to the edit screen
        // carries the new path as userface.
        card = openMyCard(list);
        click(card, R.id.btn_edit);
        assertEquals(picture, ((com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipDetailRetInfo)
                nextScreen(card).getSerializableExtra("detail")).getUserface());
    }
}
