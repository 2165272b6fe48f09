/*
 * Tests the article screen and its comment list against data loaded into server: one article, one
 * other user, that user's like and one comment. openArticle signs in, loads the data, opens
 * InstantReportDetailActivity with the newsInfo extra a list screen passes, and waits for the
 * title. openComments builds on it by loading an answer before opening CommentListActivity. Likes,
 * the favorite and comment likes are shown to toggle by a second click or to persist across a
 * reopen with the first screen's intent.
 */
package com.cyvadex.elinkheart.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.comment.CommentListActivity;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article (InstantReportDetailActivity), its reactions and its comments. */
public class ArticleTest extends HomeScreenTest {

    private InstantReportDetailActivity openArticle() {
        signIn();
        // news and withNews are given the same infoid 5, table, channel 6 and class 2. That is how
        // the loaded like and comment attach to this article.
        server.load("{\"news\":[" + news(5, "KS_U_jsb", 6, 2, "防汛演练", "\"author\":\"编辑部\"") + "],"
                + "\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\",\"groupid\":1}],"
                + "\"newslikes\":[{\"channelid\":6,\"infoid\":5,\"username\":\"13800000002\"}],"
                + "\"comments\":[{\"id\":1,\"channelid\":6,\"classid\":2,\"infoid\":5,\"content\":\"很有用\","
                + "\"username\":\"13800000002\",\"fromid\":0,\"adddate\":\"2024-01-05 10:00:00\"}]}");
        final InstantReportDetailActivity a = open(InstantReportDetailActivity.class,
                withNews(InstantReportDetailActivity.class, 5, "KS_U_jsb", 6, 2, "防汛演练"));
        waitFor(() -> "防汛演练".equals(text(a, R.id.txt_title)));
        return a;
    }

    @Test
    public void readArticle() {
        InstantReportDetailActivity a = openArticle();
        // The source line comes from the copyfrom value the news helper writes. The counts of 1
        // come from the loaded comment and like, and the like button is unselected because that
        // like belongs to account 2.
        assertEquals("来源：本站", text(a, R.id.txt_unit));
        assertEquals("1", text(a, R.id.txt_comment));
        assertEquals("1", text(a, R.id.txt_like));
        assertFalse(a.findViewById(R.id.btn_like).isSelected());
        // The body is rendered in a WebView that is the first child of webview_wechat. The check
        // looks for the body text news builds from the title.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) a.findViewById(R.id.webview_wechat)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("防汛演练正文"));

        click(a, R.id.btn_comment);
        Intent next = nextScreen(a);
        assertEquals(CommentListActivity.class.getName(), screen(next));
    }

    @Test
    public void likeArticle_secondClickTakesTheLikeBack() {
        final InstantReportDetailActivity a = openArticle();
        // Each click waits for the selected state to flip, and the like count goes from 1 to 2 and
        // back to 1.
        click(a, R.id.btn_like);
        waitFor(() -> a.findViewById(R.id.btn_like).isSelected());
        assertEquals("2", text(a, R.id.txt_like));

        click(a, R.id.btn_like);
        waitFor(() -> !a.findViewById(R.id.btn_like).isSelected());
        assertEquals("1", text(a, R.id.txt_like));
    }

    @Test
    public void favoriteArticle_isKeptForTheUser() {
        final InstantReportDetailActivity a = openArticle();
        click(a, R.id.btn_collection);
        waitFor(() -> a.findViewById(R.id.btn_collection).isSelected());

        // Reopening with the same intent loads the article afresh. The favorite still shows
        // selected, so it was stored and not only drawn.
        final InstantReportDetailActivity again = open(InstantReportDetailActivity.class, a.getIntent());
        waitFor(() -> "防汛演练".equals(text(again, R.id.txt_title)));
        assertTrue(again.findViewById(R.id.btn_collection).isSelected());
    }

    @Test
    public void shareArticle_earnsPoints() throws Exception {
        InstantReportDetailActivity a = openArticle();
        click(a, R.id.btn_share);
        // Picking the first share target adds one scores row for the signed-in user and infoid 5.
        shareTo(0);
        waitFor(() -> table("scores").size() == 1);
        assertEquals("13800000001", table("scores").get(0).get("username"));
        assertEquals("5", table("scores").get(0).get("infoid"));
    }

    private CommentListActivity openComments() {
        openArticle();
        // The extra comment has fromid 1, the first comment's id, and is addressed to account 2,
        // so it shows as an answer rather than a new row.
        server.load("{\"comments\":[{\"channelid\":6,\"classid\":2,\"infoid\":5,\"content\":\"同意\","
                + "\"username\":\"13800000001\",\"fromid\":1,\"tousername\":\"13800000002\",\"adddate\":\"2024-01-05 11:00:00\"}]}");
        final CommentListActivity a = open(CommentListActivity.class,
                withNews(CommentListActivity.class, 5, "KS_U_jsb", 6, 2, "防汛演练"));
        waitFor(() -> rows(root(a)) == 1);
        return a;
    }

    @Test
    public void readComments_withTheirAnswers() {
        CommentListActivity a = openComments();
        View row = row(root(a), 0);
        assertEquals("李四", text(row, R.id.txt_name));
        assertEquals("很有用", text(row, R.id.txt_content));
        ListView answers = (ListView) row.findViewById(R.id.mylistview_second);
        assertEquals(1, rows(answers));
        // The answer is listed under its parent comment, prefixed with the answered user's name.
        assertEquals("回复李四：同意", rowText(answers, 0, R.id.txt_content));
    }

    @Test
    public void postComment_andAnswerAComment() {
        CommentListActivity a = openComments();
        // A new top-level comment goes first in the list, which moves the loaded comment to row 1.
        click(a, R.id.linear_bottom);
        send("写得好");
        waitFor(() -> "评论成功".equals(lastToast()));
        waitFor(() -> rows(root(a)) == 2);
        assertEquals("写得好", rowText(root(a), 0, R.id.txt_content));

        // Clearing the toasts makes the next wait see only the new success toast, not the first
        // one.
        ShadowToast.reset();
        // Answers row 1's comment. After a reopen, that comment has two answers: the loaded one
        // and this one.
        row(root(a), 1).findViewById(R.id.img_comment).performClick();
        send("谢谢");
        waitFor(() -> "评论成功".equals(lastToast()));

        final CommentListActivity again = open(CommentListActivity.class, a.getIntent());
        waitFor(() -> rows(root(again)) == 2);
        assertEquals("写得好", rowText(root(again), 0, R.id.txt_content));
        ListView answers = (ListView) row(root(again), 1).findViewById(R.id.mylistview_second);
        assertEquals(2, rows(answers));
    }

    @Test
    public void likeComment_secondClickTakesTheLikeBack() {
        final CommentListActivity a = openComments();
        final ListView comments = list(root(a));
        // The comment like toggles 0 to 1 to 0. row binds a fresh view each time, so every wait
        // reads the current state.
        row(comments, 0).findViewById(R.id.linear_like).performClick();
        waitFor(() -> row(comments, 0).findViewById(R.id.linear_like).isSelected());
        assertEquals("1", rowText(comments, 0, R.id.txt_like));
        row(comments, 0).findViewById(R.id.linear_like).performClick();
        waitFor(() -> !row(comments, 0).findViewById(R.id.linear_like).isSelected());
        assertEquals("0", rowText(comments, 0, R.id.txt_like));
    }

    /** Types into the comment popup the screen opened and sends it. */
    private static void send(String content) {
        ((EditText) popup().getContentView().findViewById(R.id.edit_commend)).setText(content);
        clickInPopup(R.id.img_send);
    }
}
