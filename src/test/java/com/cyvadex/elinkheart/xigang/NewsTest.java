/*
 * Covers the district home screen and the news flow under Robolectric. This spans the home notice,
 * menu grid and news lists, a channel list, one article with its view, like and favorite counters,
 * and the comment list with posting and replying. Each test enters district 210203, loads the DATA
 * fixture, and reopens screens to check that changes persist. settle is called after each action
 * that sends a request, since the screens update only once the serial request queue has drained.
 */
package com.cyvadex.elinkheart.xigang;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.xigang.XigangMainActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.FellowshipIntroduceActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsListActivity;
import com.cyvadex.elinkheart.activity.xigang.news.XigangCommentListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** xigang-home, news-list, news-read, news-like, news-favorite, news-comments, news-comment-post. */
public class NewsTest extends DistrictTest {

    /**
     * Two menus and four news items belong to 210203; the 210204 menu and news must stay out of
     * every list. Channel 1000001 feeds the notice, 1000002 the graceful list and 1000003 the
     * listview_e list. The one comment is in channel 1000002, matching the comment count of 1 the
     * tests expect on 港城夜色.
     */
    private static final String DATA = "{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\"}],"
            + "\"menus\":[{\"areadepartid\":\"210203\",\"menukey\":\"menu_socials\",\"menupic\":\"\"},"
            + "{\"areadepartid\":\"210203\",\"menukey\":\"menu_activity\",\"menupic\":\"\"},"
            + "{\"areadepartid\":\"210204\",\"menukey\":\"menu_service\",\"menupic\":\"\"}],"
            + "\"xgnews\":[{\"areadepartid\":\"210203\",\"channelid\":\"1000001\",\"title\":\"春节放假通知\",\"content\":\"\"},"
            + "{\"areadepartid\":\"210203\",\"channelid\":\"1000002\",\"classid\":\"3\",\"title\":\"港城夜色\",\"source\":\"区文联\","
            + "\"createdate\":\"2024-01-02\",\"hits\":7,\"pic\":\"/UploadFiles/a.jpg\","
            + "\"content\":\"<p><img src=\\\"/UploadFiles/b.jpg\\\"/>夜色</p>\"},"
            + "{\"areadepartid\":\"210203\",\"channelid\":\"1000002\",\"classid\":\"3\",\"title\":\"海边书画展\",\"source\":\"区文联\","
            + "\"createdate\":\"2024-01-03\",\"hits\":2,\"content\":\"<p>书画</p>\"},"
            + "{\"areadepartid\":\"210203\",\"channelid\":\"1000003\",\"title\":\"党课第一讲\",\"createdate\":\"2024-01-04\",\"content\":\"\"},"
            + "{\"areadepartid\":\"210204\",\"channelid\":\"1000002\",\"title\":\"别区新闻\",\"content\":\"\"}],"
            + "\"xgcomments\":[{\"channelid\":\"1000002\",\"infoid\":\"2\",\"content\":\"拍得真好\",\"adddate\":\"2024-01-05\","
            + "\"username\":\"13800000002\",\"realname\":\"李四\",\"userface\":\"\",\"userid\":2,\"groupid\":1,\"isuser\":1,"
            + "\"companyclass\":0,\"fromid\":0,\"tousername\":\"\",\"torealname\":\"\"}]}";

    @Test
    public void homeShowsTheDistrictAndItsMenuLeadsOn() {
        Intent intent = enterDistrict();
        server.load(DATA);
        XigangMainActivity home = open(XigangMainActivity.class, intent);
        // The home fills its views only after its requests return, so reading them must wait.
        settle();
        assertEquals("春节放假通知", text(home, R.id.txt_notice));
        // Only the two 210203 menus become grid cells.
        assertEquals(2, rows(root(home), R.id.gridview_model));
        assertEquals(2, rows(root(home), R.id.listview_graceful));
        // 海边书画展 (2024-01-03) comes before 港城夜色 (2024-01-02), so the graceful list runs newest
        // first.
        assertEquals("海边书画展", rowText(root(home), R.id.listview_graceful, 0, R.id.txt_title));
        assertEquals("党课第一讲", rowText(root(home), R.id.listview_e, 0, R.id.txt_title));

        click(home, R.id.txt_notice);
        Intent list = nextScreen(home);
        assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());
        // The notice opens the channel list with its channel id as REQUEST.
        assertEquals("1000001", list.getStringExtra("REQUEST"));

        row(root(home), R.id.gridview_model, 0).performClick();
        ShadowActivity.IntentForResult socials = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FellowshipIntroduceActivity.class.getName(), socials.intent.getComponent().getClassName());
        // The first menu cell, menu_socials, opens the fellowship introduction for a result with
        // request code 1.
        assertEquals(1, socials.requestCode);

        row(root(home), R.id.listview_e, 0).performClick();
        // The tapped item travels as a Serializable extra under NewsDetailActivity.NEWSINFO.
        XigangNewsListRetInfo.NewsListItemInfo item = (XigangNewsListRetInfo.NewsListItemInfo)
                nextScreen(home).getSerializableExtra(NewsDetailActivity.NEWSINFO);
        assertEquals("党课第一讲", item.getTitle());
    }

    /** As XigangMainActivity's linear_graceful opens it (request code 0 as PARAM, channel as REQUEST). */
    private NewsListActivity openChannel(String channel) {
        enterDistrict();
        server.load(DATA);
        NewsListActivity list = open(NewsListActivity.class, intent(NewsListActivity.class).putExtra("PARAM", 0).putExtra("REQUEST", channel));
        settle();
        return list;
    }

    @Test
    public void channelListShowsItsNews() {
        NewsListActivity list = openChannel("1000002");
        // Two 210203 items in channel 1000002; the 210204 item is left out.
        assertEquals(2, rows(root(list)));
        assertEquals("港城夜色", rowText(root(list), 1, R.id.txt_title));
        // hits 7 shows unchanged in the list, and the comment count 1 comes from the single
        // fixture comment.
        assertEquals("7", rowText(root(list), 1, R.id.txt_scan));
        assertEquals("1", rowText(root(list), 1, R.id.txt_comment));
        // Ordinary channels use the district top bar; the study channel below uses a plain one.
        assertEquals(View.VISIBLE, list.findViewById(R.id.relative_xigang_top_bar).getVisibility());
    }

    @Test
    public void myStudyListsClassroomNewsUnderAPlainBar() {
        // No fixture item carries channel 1100000; the screen titles itself 组织学习 and lists the
        // channel 1000003 item.
        NewsListActivity list = openChannel("1100000");
        assertEquals("组织学习", text(list, R.id.txt_common_top_title));
        assertEquals(1, rows(root(list)));
        assertEquals("党课第一讲", rowText(root(list), 0, R.id.txt_title));
    }

    private NewsDetailActivity openArticle() {
        NewsListActivity list = openChannel("1000002");
        // Row 1 is 港城夜色, the item with hits, a picture and an inline image.
        row(root(list), 1).performClick();
        NewsDetailActivity detail = open(NewsDetailActivity.class, nextScreen(list));
        settle();
        return detail;
    }

    @Test
    public void articleShowsItsCountersAndHtml() {
        NewsDetailActivity detail = openArticle();
        assertEquals("港城夜色", text(detail, R.id.txt_title));
        assertEquals("来源：区文联", text(detail, R.id.txt_unit));
        // Opening the article counts one view: hits 7 becomes 8次浏览.
        assertEquals("8次浏览", text(detail, R.id.txt_scan));
        assertEquals("1", text(detail, R.id.txt_comment));
        assertEquals("0", text(detail, R.id.txt_like));
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) detail.findViewById(R.id.webview_wechat)).getChildAt(0);
        // No wait is needed here, because openArticle's settle has already let the load run.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The relative img src /UploadFiles/b.jpg is prefixed with the server host, and a style
        // block is put ahead of the content.
        assertTrue(html, html.contains("<img src=\"http://eheart.example/UploadFiles/b.jpg\"/>夜色"));
        assertTrue(html, html.startsWith("<style>"));
    }

    @Test
    public void secondLikeTakesTheFirstBack() {
        // The first like sets the count to 1 and selects the button; the second reverses both,
        // back to 0.
        NewsDetailActivity detail = openArticle();
        click(detail, R.id.btn_like);
        settle();
        assertEquals("1", text(detail, R.id.txt_like));
        assertTrue(detail.findViewById(R.id.btn_like).isSelected());
        click(detail, R.id.btn_like);
        settle();
        assertEquals("0", text(detail, R.id.txt_like));
        assertFalse(detail.findViewById(R.id.btn_like).isSelected());
    }

    @Test
    public void favoriteIsKeptOnTheServer() {
        NewsDetailActivity detail = openArticle();
        click(detail, R.id.btn_collection);
        settle();
        assertTrue(detail.findViewById(R.id.btn_collection).isSelected());
        // Reopening with the same Intent reads the favorite state again, so the selected button
        // shows it was kept on the server.
        NewsDetailActivity again = open(NewsDetailActivity.class, detail.getIntent());
        settle();
        assertTrue(again.findViewById(R.id.btn_collection).isSelected());
        click(again, R.id.btn_collection);
        settle();
        assertFalse(again.findViewById(R.id.btn_collection).isSelected());
    }

    private XigangCommentListActivity openComments(NewsDetailActivity detail) {
        click(detail, R.id.btn_comment);
        XigangCommentListActivity comments = open(XigangCommentListActivity.class, nextScreen(detail));
        settle();
        return comments;
    }

    @Test
    public void commentsListAndACommentCanBeLiked() {
        XigangCommentListActivity comments = openComments(openArticle());
        assertEquals(1, rows(root(comments)));
        assertEquals("拍得真好", rowText(root(comments), 0, R.id.txt_content));
        // The row's like count and selection change only after the like request returns.
        row(root(comments), 0).findViewById(R.id.linear_like).performClick();
        settle();
        assertEquals("1", rowText(root(comments), 0, R.id.txt_like));
        assertTrue(row(root(comments), 0).findViewById(R.id.linear_like).isSelected());
    }

    @Test
    public void commentAndReplyArePosted() {
        NewsDetailActivity detail = openArticle();
        XigangCommentListActivity comments = openComments(detail);
        // linear_bottom opens the input popup; the type overload below writes into its
        // edit_commend field.
        click(comments, R.id.linear_bottom);
        type(popup(), "写得好");
        clickInPopup(R.id.img_send);
        settle();
        assertEquals("评论成功", lastToast());

        // img_comment on a row starts a reply to that row's author, shown as the hint 回复李四：.
        row(root(comments), 0).findViewById(R.id.img_comment).performClick();
        assertEquals("回复李四：", ((android.widget.EditText) popup().getContentView().findViewById(R.id.edit_commend)).getHint().toString());
        type(popup(), "谢谢");
        clickInPopup(R.id.img_send);
        settle();

        // The reopened list shows the new comment first and the reply nested under 李四's comment:
        // two top rows, the second holding one reply in mylistview_second.
        XigangCommentListActivity again = openComments(detail);
        assertEquals(2, rows(root(again)));
        assertEquals("写得好", rowText(root(again), 0, R.id.txt_content));
        AbsListView replies = (AbsListView) row(root(again), 1).findViewById(R.id.mylistview_second);
        assertEquals(1, replies.getAdapter().getCount());
    }

    /**
     * The other type calls take an activity and a view id; this overload looks edit_commend up in
     * the popup's content view instead.
     */
    private static void type(android.widget.PopupWindow popup, String text) {
        ((android.widget.EditText) popup.getContentView().findViewById(R.id.edit_commend)).setText(text);
    }
}
