/*
 * Covers You-say end to end against the test server: listing, writing and reading suggestions, and
 * the reading flow from a piece to its player and on to recording. piece() signs in, loads
 * READINGS and opens the piece's detail. listen() goes on from there into the audio player, so
 * several tests chain piece, then listen, then one action. Robolectric shadows supply media info,
 * permissions, mounted storage and GIF decoding where the screens need them. Results passed back
 * by receiveResult let a test check that a parent screen updates after a child finishes.
 */
package com.cyvadex.elinkheart.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Movie;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.comment.CommentListActivity;
import com.cyvadex.elinkheart.activity.home.say.AuditionActivity;
import com.cyvadex.elinkheart.activity.home.say.FreeReadingActivity;
import com.cyvadex.elinkheart.activity.home.say.ReadBannerDetailActivity;
import com.cyvadex.elinkheart.activity.home.say.ReadingAloudActivity;
import com.cyvadex.elinkheart.activity.home.say.ReadingDetailActivity;
import com.cyvadex.elinkheart.activity.home.say.SuggestionDetailActivity;
import com.cyvadex.elinkheart.activity.home.say.SuggestionWriteActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** You-say: suggestions, and readings (read, listen, give flowers, share, record). */
public class YouSayTest extends HomeScreenTest {

    /**
     * The two suggestions differ in both visibility and writer: item 1 is private and by another
     * user, while item 2 is public, by the signed-in account, and carries an HTML reply in
     * hfcontent.
     */
    private static final String SUGGESTIONS = "{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\",\"groupid\":1}],"
            + "\"news\":[" + news(1, "KS_U_tns", 9, 12, "不公开的建议", "\"islook\":0,\"username\":\"13800000002\"") + ","
            + news(2, "KS_U_tns", 9, 12, "路灯坏了", "\"islook\":1,\"username\":\"13800000001\",\"hfcontent\":\"<p>已修好</p>\"") + "]}";

    @Test
    public void browsePublicSuggestions_onlyPublicOnesOpen() {
        signIn();
        server.load(SUGGESTIONS);
        final FragmentActivity a = youSay(0);
        waitFor(() -> rows(page(a, 0)) == 2);
        // Row 0 is item 2, because the higher id comes first, and item 2 is the signed-in user's
        // public suggestion.
        View mine = row(page(a, 0), 0);
        View other = row(page(a, 0), 1);
        assertEquals("路灯坏了", text(mine, R.id.txt_title));
        assertEquals("张三", text(mine, R.id.txt_unit));
        assertEquals(a.getString(R.string.suggestion_write_public), text(mine, R.id.btn_state));
        assertEquals(a.getString(R.string.suggestion_write_unpublic), text(other, R.id.btn_state));

        other.performClick();
        // Only public suggestions open; tapping the private row starts nothing, so nextScreen
        // gives null.
        assertNull(nextScreen(a));
        mine.performClick();
        assertEquals(SuggestionDetailActivity.class.getName(), screen(nextScreen(a)));
    }

    @Test
    public void writeSuggestion_privateOneIsListed() {
        signIn();
        // No data is loaded here, so the one row waited for later must be the suggestion this test
        // submits.
        FragmentActivity say = youSay(0);
        page(say, 0).findViewById(R.id.btn_add).performClick();
        Intent next = nextScreen(say);
        assertEquals(SuggestionWriteActivity.class.getName(), screen(next));

        final SuggestionWriteActivity w = open(SuggestionWriteActivity.class, next);
        type(w, R.id.txt_title, "增设公交站");
        type(w, R.id.txt_content, "小区门口需要公交站。");
        // linear_no chooses the not-public option, which the list later shows as the unpublic
        // state.
        click(w, R.id.linear_no);
        // The top-right text submits the form; the screen finishing is the sign that the upload
        // returned, and only after that is the toast read.
        click(w, R.id.txt_common_top_right);
        waitFor(w::isFinishing);
        assertEquals("提交成功", lastToast());

        final FragmentActivity again = youSay(0);
        waitFor(() -> rows(page(again, 0)) == 1);
        assertEquals("增设公交站", rowText(page(again, 0), 0, R.id.txt_title));
        assertEquals(again.getString(R.string.suggestion_write_unpublic), rowText(page(again, 0), 0, R.id.btn_state));
    }

    @Test
    public void readSuggestionReply_shownToItsWriter() {
        signIn();
        server.load(SUGGESTIONS);
        final FragmentActivity a = youSay(0);
        waitFor(() -> rows(page(a, 0)) == 2);
        row(page(a, 0), 0).performClick();
        final SuggestionDetailActivity d = open(SuggestionDetailActivity.class, nextScreen(a));
        // The detail fills in asynchronously, so the wait keys on the title text rather than on
        // the screen having opened.
        waitFor(() -> "路灯坏了".equals(text(d, R.id.txt_title)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear_replay).getVisibility());
        // The reply is shown as text with its HTML tags gone; trim drops whitespace left around
        // it.
        assertEquals("已修好", text(d, R.id.txt_replay).trim());
    }

    @Test
    public void readingPieceNextPageComesAfterAFailedPull() {
        signIn();
        // The reading list is built from eleven copies of one reading for news 3, and
        // nextPageAfterAnOfflinePull then drives the list's paging against it.
        server.load("{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\"}],\"news\":["
                + news(3, "KS_U_tns", 9, 14, "春天", "") + "],\"readings\":["
                + elevenRows("{\"newsid\":3,\"username\":\"13800000002\",\"readfilepath\":\"/UploadFiles/1.mp3\"}") + "]}");
        // withNews builds the intent the detail screen reads: news 3 in table KS_U_tns, channel 9,
        // class 14.
        nextPageAfterAnOfflinePull(root(open(ReadingDetailActivity.class,
                withNews(ReadingDetailActivity.class, 3, "KS_U_tns", 9, 14, "春天"))));
    }

    /**
     * One top piece with id 3 and one reading whose play and flower counts start at 0, so later
     * tests can see each count step to 1.
     */
    private static final String READINGS = "{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\",\"groupid\":1}],"
            + "\"news\":[" + news(3, "KS_U_tns", 9, 14, "春天", "\"istop\":1") + "],"
            + "\"readings\":[{\"newsid\":3,\"username\":\"13800000002\",\"readfilepath\":\"/UploadFiles/20240101/1.mp3\","
            + "\"playnum\":0,\"flowernum\":0}]}";

    @Test
    public void readReadingBanner() {
        signIn();
        server.load(READINGS);
        final FragmentActivity a = youSay(2);
        waitFor(() -> rows(page(a, 2)) == 1);
        page(a, 2).findViewById(R.id.img_picture).performClick();
        Intent next = nextScreen(a);
        assertEquals(ReadBannerDetailActivity.class.getName(), screen(next));
        ReadBannerDetailActivity b = open(ReadBannerDetailActivity.class, next);
        final android.webkit.WebView web = (android.webkit.WebView) b.findViewById(R.id.webview);
        // The WebView is filled through loadDataWithBaseURL, which the shadow records; the test
        // waits for that call and then checks that the HTML holds the piece's body text.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春天正文"));
    }

    /** The reading piece as ReadingFragment opens it, loaded. */
    private ReadingDetailActivity piece() {
        signIn();
        server.load(READINGS);
        final ReadingDetailActivity d = open(ReadingDetailActivity.class,
                withNews(ReadingDetailActivity.class, 3, "KS_U_tns", 9, 14, "春天"));
        // READINGS holds one reading, so a single row means the list has loaded.
        waitFor(() -> rows(root(d)) == 1);
        return d;
    }

    @Test
    public void readReadingPiece() {
        ReadingDetailActivity d = piece();
        assertEquals("春天正文", text(d, R.id.txt_content).trim());
        assertEquals("李四", rowText(root(d), 0, R.id.txt_name));
        // The top-right label joins the comment caption to the comment count, which is zero here.
        assertEquals(d.getString(R.string.instant_comment) + "0", text(d, R.id.txt_common_top_right));

        click(d, R.id.txt_common_top_right);
        assertEquals(CommentListActivity.class.getName(), screen(nextScreen(d)));
        click(d, R.id.linear_aloud);
        Intent next = nextScreen(d);
        assertEquals(ReadingAloudActivity.class.getName(), screen(next));
        // The recorder gets the piece's loaded details as a serialised NewsDetailRetInfo under
        // detailInfo.
        assertEquals("春天", ((com.cyvadex.common.ui.webapi.vo.NewsDetailRetInfo) next.getSerializableExtra("detailInfo")).getTitle());
    }

    /** Taps the recording on the piece and opens the player it asks for, the audio ready to play. */
    private AuditionActivity listen(ReadingDetailActivity d) {
        row(root(d), 0).performClick();
        // peek leaves the started intent queued, so listenToReading can still take it later with
        // getNextStartedActivityForResult and return a result for it.
        Intent next = shadowOf(d).peekNextStartedActivityForResult().intent;
        // Registers a 60000 ms track with zero preparation delay for the exact URL the player will
        // be given, so ShadowMediaPlayer has media info for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next.getStringExtra("REQUEST")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        AuditionActivity a = open(AuditionActivity.class, next);
        // Running pending main-looper work lets the player finish setting up before the test taps
        // play.
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void listenToReading_countsAPlay() {
        ReadingDetailActivity d = piece();
        final AuditionActivity a = listen(d);
        // The REQUEST extra is the reading's file path joined to the portal's base URL.
        assertEquals("http://www.portal.example/UploadFiles/20240101/1.mp3", a.getIntent().getStringExtra("REQUEST"));
        click(a, R.id.btn_play);
        waitFor(() -> a.findViewById(R.id.btn_play).isSelected());
        pass(100);
        click(a, R.id.img_common_top_leftImg);
        // Leaving the player reports RESULT_OK, and the piece treats that as one play.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        ShadowActivity.IntentForResult started = shadowOf(d).getNextStartedActivityForResult();
        // The result is delivered by hand. The row then shows 1 play, and reopening the piece
        // checks that the count was also stored on the server.
        shadowOf(d).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("1", rowText(root(d), 0, R.id.txt_play));
        final ReadingDetailActivity again = open(ReadingDetailActivity.class, d.getIntent());
        waitFor(() -> rows(root(again)) == 1);
        assertEquals("1", rowText(root(again), 0, R.id.txt_play));
    }

    /**
     * Robolectric decodes no GIF (Movie.decodeStream gives null), so this stands in for the
     * platform's decoder of the flower animation that PlayVideoHolder times its message by.
     */
    @Implements(Movie.class)
    public static class ShadowGifMovie {
        /**
         * Calls Movie's constructor that takes a long, so decoding returns a Movie object instead
         * of null; the stream is never read.
         */
        @Implementation
        protected static Movie decodeStream(InputStream in) {
            return ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        }

        /**
         * A fixed one-second length gives the holder a definite delay to time its message by.
         */
        @Implementation
        protected int duration() {
            return 1000;
        }
    }

    @Test
    @Config(shadows = ShadowGifMovie.class)
    public void sendFlower() {
        final AuditionActivity a = listen(piece());
        click(a, R.id.btn_follow);
        // The flower count goes from the READINGS value of 0 to 1 once the send completes.
        waitFor(() -> "1".equals(text(a, R.id.txt_follow)));
    }

    @Test
    public void shareReading_earnsPoints() throws Exception {
        AuditionActivity a = listen(piece());
        click(a, R.id.img_common_top_rightImg);
        shareTo(1);
        // One score row whose infoid is 3, the piece's id, shows that the share was credited to
        // this piece.
        waitFor(() -> table("scores").size() == 1);
        assertEquals("3", table("scores").get(0).get("infoid"));
    }

    /** Records for 31 seconds (uploads need more than 30) and uploads the take. */
    private void recordAndUpload(final ReadingAloudActivity r) throws InterruptedException {
        click(r, R.id.btn_video);
        // Real time is used because the recording timer advances with the clock. The loop idles
        // the main looper every 100 ms and gives up after 45 s. Comparing the label as a string
        // works because it is fixed-width mm:ss, so "00:30" < "00:31" < "01:00".
        long end = System.currentTimeMillis() + 45000;
        while (text(r, R.id.txt_video).compareTo("00:31") < 0) {
            if (System.currentTimeMillis() > end) fail("recording did not reach 31 s");
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // The second tap stops recording before the take is saved.
        click(r, R.id.btn_video);
        click(r, R.id.btn_save);
        waitFor(r::isFinishing);
    }

    private static void allowRecording() {
        // Grants the recording and storage permissions in advance and reports external storage as
        // mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void recordReading_isListedWithThePiece() throws Exception {
        allowRecording();
        ReadingDetailActivity d = piece();
        click(d, R.id.linear_aloud);
        ReadingAloudActivity r = open(ReadingAloudActivity.class, nextScreen(d));
        // Saving before anything is recorded only shows the upload hint and keeps the recorder
        // open.
        click(r, R.id.btn_save);
        assertEquals(r.getString(R.string.upload_reading_hint), lastToast());

        recordAndUpload(r);
        assertEquals("上传成功", lastToast());
        final ReadingDetailActivity again = open(ReadingDetailActivity.class, d.getIntent());
        waitFor(() -> rows(root(again)) == 2);
        // After the upload the piece has two readings, and the new one, by the signed-in user, is
        // listed first.
        assertEquals("张三", rowText(root(again), 0, R.id.txt_name));
    }

    @Test
    public void freeReading_isPublishedAsAReading() throws Exception {
        allowRecording();
        signIn();
        FreeReadingActivity f = open(FreeReadingActivity.class, intent(FreeReadingActivity.class));
        type(f, R.id.txt_title, "我的家乡");
        StringBuilder content = new StringBuilder();
        // The content is the same six-character phrase twenty times, 120 characters in all.
        for (int i = 0; i < 20; i++) content.append("家乡的河水。");
        type(f, R.id.txt_content, content.toString());
        click(f, R.id.btn_next);
        // btn_next starts the recorder for a result; the test keeps the IntentForResult so it can
        // hand RESULT_OK back later.
        ShadowActivity.IntentForResult started = shadowOf(f).getNextStartedActivityForResult();
        ReadingAloudActivity r = open(ReadingAloudActivity.class, started.intent);

        recordAndUpload(r);
        assertEquals("发布成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        shadowOf(f).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Receiving RESULT_OK from the recorder makes the free-reading screen finish.
        assertTrue(f.isFinishing());

        final FragmentActivity say = youSay(2);
        waitFor(() -> rows(page(say, 2)) == 1);
        assertEquals("我的家乡", rowText(page(say, 2), 0, R.id.txt_title));
        // The published text shows up in tab 2 as a piece with one reading counted.
        assertEquals("1" + say.getString(R.string.read_hits_hint), rowText(page(say, 2), 0, R.id.txt_unit));
    }
}
