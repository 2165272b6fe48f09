/*
 * Tests the help, help-detail, more-help and feedback screens against help entries that helps()
 * loads into the fake server. openHelp signs in, loads the entries and waits until the list is
 * filled, and most tests start from it. Detail checks read the HTML passed to the WebView's
 * loadDataWithBaseURL, to see image links made absolute and colours greyed in night mode. Feedback
 * checks go through validation toasts, picking pictures from the album by activity result, and a
 * submit that ends with the screen finishing.
 */
package com.cyvadex.elinkheart.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.activity.mine.FeedbackActivity;
import com.cyvadex.elinkheart.activity.mine.HelpActivity;
import com.cyvadex.elinkheart.activity.mine.HelpDetailActivity;
import com.cyvadex.elinkheart.activity.mine.HelpMoreActivity;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** browse-help, read-help-article, search-help, send-feedback. */
public class HelpTest extends ScreenTest {

    /** 12 entries: 如何注册, then 帮助2 .. 帮助12; 3 and 7 are about 密码. */
    private void helps() {
        // Entry 1 has an inline #333333 colour and a relative image path, so the detail tests can
        // check both the absolute image URL and the night-mode colour rewrite.
        StringBuilder json = new StringBuilder("{\"helps\":[{\"id\":1,\"title\":\"如何注册\","
                + "\"content\":\"<p style=\\\"color:#333333;\\\">在登录页点注册<img src=\\\"/UploadFiles/reg.png\\\"></p>\"}");
        // Builds ids 2 to 12. Only ids 3 and 7 get the "：找回密码" suffix, so a search for 密码 matches
        // exactly "帮助3：找回密码" and "帮助7：找回密码".
        for (int i = 2; i <= 12; i++) {
            json.append(",{\"id\":").append(i).append(",\"title\":\"帮助").append(i)
                    .append(i == 3 || i == 7 ? "：找回密码" : "").append("\",\"content\":\"<p>第").append(i).append("条</p>\"}");
        }
        // Appending "]}" closes the helps array and the outer object begun in the first literal.
        server.load(json.append("]}").toString());
    }

    private HelpActivity openHelp() {
        signIn(false, "张三", "");
        helps();
        HelpActivity help = open(HelpActivity.class, intent(HelpActivity.class));
        // Eleven rows means ten help entries plus the 查看更多帮助 row, which the next test finds at
        // index 10.
        waitFor(() -> rows(root(help)) == 11);
        return help;
    }

    @Test
    public void helpListOpensAnArticleShownAsAWebPage() {
        HelpActivity help = openHelp();
        assertEquals("如何注册", rowText(root(help), 0, R.id.txt_title));
        assertEquals("查看更多帮助", rowText(root(help), 10, R.id.txt_title));

        row(root(help), 0).findViewById(R.id.linear_help).performClick();
        ShadowActivity.IntentForResult next = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(HelpDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        // The REQUEST int extra carries the clicked entry's id, 1 for 如何注册.
        assertEquals(1, next.intent.getIntExtra("REQUEST", 0));

        HelpDetailActivity detail = open(HelpDetailActivity.class, next.intent);
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The page is set some time after the screen opens, so the test polls until
        // loadDataWithBaseURL has been called.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The relative /UploadFiles path comes back prefixed with the server address.
        assertTrue(page, page.contains("在登录页点注册<img src=\"http://www.server.example/UploadFiles/reg.png\">"));
        assertTrue(page, page.contains("max-width:100%"));
        assertEquals("详情", text(detail, R.id.txt_common_top_title));
    }

    @Test
    public void theDescriptionIsHelpTwoAndNightModeGreysTheColours() {
        signIn(false, "张三", "");
        helps();
        // The night_model flag in the "config" preferences is written before the detail opens, so
        // the page is built with it already set.
        app().getSharedPreferences("config", 0).edit().putBoolean("night_model", true).commit();
        // as the settings' 功能介绍 row opens it: no id, so help 2 under the title 功能介绍
        HelpDetailActivity detail = open(HelpDetailActivity.class, intent(HelpDetailActivity.class));
        WebView web = (WebView) detail.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("功能介绍", text(detail, R.id.txt_common_top_title));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第2条"));

        HelpDetailActivity first = open(HelpDetailActivity.class, intent(HelpDetailActivity.class).putExtra("REQUEST", 1));
        WebView firstWeb = (WebView) first.findViewById(R.id.webview);
        waitFor(() -> shadowOf(firstWeb).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(firstWeb).getLastLoadDataWithBaseURL().data;
        // With night mode on, entry 1's page starts with a style block that greys every element to
        // #959799. Its inline #333333 is also replaced by #959799.
        assertTrue(page, page.startsWith("<style>* { color:#959799;}</style>"));
        assertTrue(page, page.contains("<p style=\"color:#959799;\">"));
    }

    @Test
    public void moreHelpPagesAndSearchesByTitle() {
        HelpActivity help = openHelp();
        row(root(help), 10).findViewById(R.id.linear_help).performClick();
        HelpMoreActivity more = open(HelpMoreActivity.class, started(help, HelpMoreActivity.class));
        // The more-help screen shows a first page of 10 of the 12 entries, and the pull-up below
        // brings the remaining 2 for 12 rows.
        waitFor(() -> rows(root(more)) == 10);

        pullUp((PullToRefreshScrollView) more.findViewById(R.id.pulltorefresh));
        waitFor(() -> rows(root(more)) == 12);

        EditText search = (EditText) more.findViewById(R.id.edit_search);
        search.setText("密码");
        // The search runs on the keyboard's search action rather than on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(root(more)) == 2);
        // The two matches are ids 3 and 7, and row 1 holds id 7.
        assertEquals("帮助7：找回密码", rowText(root(more), 1, R.id.txt_title));

        row(root(more), 1).findViewById(R.id.linear_help).performClick();
        // Opening a search result passes that entry's id, 7, the same way the main list does.
        assertEquals(7, shadowOf(more).getNextStartedActivityForResult().intent.getIntExtra("REQUEST", 0));

        click(more, R.id.search_clear);
        // Clearing the search empties the box and returns to the unfiltered first page of 10.
        waitFor(() -> rows(root(more)) == 10);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void feedbackNeedsTenCharactersAndAPhoneNumber() {
        HelpActivity help = openHelp();
        click(help, R.id.btn_feedback);
        FeedbackActivity feedback = open(FeedbackActivity.class, started(help, FeedbackActivity.class));
        type(feedback, R.id.edit_content, "太慢了");
        click(feedback, R.id.btn_save);
        // "太慢了" is 3 characters, below the 10-character minimum, so the save is refused before the
        // phone number is checked.
        assertEquals("请输入不少于10个字的问题描述", lastToast());

        type(feedback, R.id.edit_content, "打开新闻的时候总是很慢，希望改进");
        type(feedback, R.id.edit_tele, "12345");
        click(feedback, R.id.btn_save);
        // The longer text passes the length check, so the 5-digit phone number is what gets
        // rejected.
        assertEquals("请输入正确的手机号码", lastToast());
    }

    @Test
    public void feedbackWithPicturesIsUploadedAndSent() throws Exception {
        HelpActivity help = openHelp();
        // The camera and storage permissions are granted first, so the tap on the first grid tile
        // leads to the album start asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(help, R.id.btn_feedback);
        FeedbackActivity feedback = open(FeedbackActivity.class, started(help, FeedbackActivity.class));

        GridView grid = (GridView) feedback.findViewById(R.id.my_gridview);
        // The view for position 0 is built straight from the adapter and its image is clicked,
        // without laying out the grid.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_item).performClick();
        ShadowActivity.IntentForResult album = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // Here REQUEST is the string "5", not an int extra.
        assertEquals("5", album.intent.getStringExtra("REQUEST"));

        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("a.png").getPath());
        picked.add(picture("b.png").getPath());
        shadowOf(feedback).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected", picked));
        // After the two picked paths come back, the grid's count is 3.
        assertEquals(3, grid.getAdapter().getCount());

        type(feedback, R.id.edit_content, "打开新闻的时候总是很慢，希望改进");
        type(feedback, R.id.edit_tele, "13900000009");
        click(feedback, R.id.btn_save);
        // The submit completes after the click returns, so the test polls until the screen
        // finishes before checking the success toast.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", lastToast());
    }

    /** A small PNG picture in the app's files, as the album hands its paths back. */
    private static File picture(String name) throws Exception {
        // Writes a 40x30 PNG into the app's files directory. PNG is lossless, so the quality
        // argument of 100 has no effect.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
