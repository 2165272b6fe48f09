/*
 * Tests viewing in the friend circle: swiping a post's pictures and saving one, following new
 * comments from the badge to their post, and the user's own posts grouped by day. Each test signs
 * in, loads JSON rows into server, opens the screen and waits for its list to fill before reading
 * rows through shownRow. The picture test first uploads a real file over HTTP, so the first of the
 * post's two pictures exists on the server and can be saved.
 */
package com.cyvadex.elinkheart.friend;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.view.photoview.HackyViewPager;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.GetFriendCircleListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.FriendCircleActivity;
import com.cyvadex.elinkheart.activity.friend.FriendNewCommentActivity;
import com.cyvadex.elinkheart.activity.friend.PersonalDynamicActivity;
import com.cyvadex.elinkheart.activity.friend.ScanPictureActivity;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** view-save-picture, view-new-comments, my-posts. */
public class FriendViewTest extends FriendTest {

    /** Puts a picture on the server as an upload does; returns its stored path. */
    private static String upload() throws Exception {
        // Builds a multipart/form-data body by hand with boundary b0. It holds one part header
        // naming field file1 and file p.png, the PNG bytes written by picture, then the closing
        // --b0-- delimiter. The CRLF pairs separate headers, body and boundaries as the multipart
        // format requires.
        HttpURLConnection c = (HttpURLConnection) new URL(PostFileAsyncTask.ADDRESS).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"p.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(Files.readAllBytes(Paths.get(picture("up.png"))));
            out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            // read blocks until bytes arrive or returns -1 at the end, so the > 0 test stops the
            // loop at end of stream with the whole reply collected.
            for (int n; (n = in.read(b)) > 0; ) reply.write(b, 0, n);
        }
        // Parses the reply as CommonAsyncTaskRetInfoVO and takes its msg as the stored path, which
        // the test then puts first in the post's pic list.
        return JsonUtil.readObjectFromJson(reply.toString("UTF-8"), CommonAsyncTaskRetInfoVO.class).getMsg();
    }

    @Test
    @Config(shadows = SavedToGallery.class)
    public void swipeAPostsPicturesAndSaveOne() throws Exception {
        signIn();
        String path = upload();
        // The pic value is a comma-separated list: the uploaded path first, then a second name
        // that no upload produced.
        server.load("{\"users\":[{\"username\":\"13800000002\",\"realname\":\"李四\"}],\"friendcircles\":[{\"username\":\"13800000002\","
                + "\"msg\":\"两张图\",\"pic\":\"" + path + ",/UploadFiles/none.jpg\",\"circletype\":2,\"createdate\":\"2024-05-01 08:00:00\"}]}");
        FriendCircleActivity circle = openCircle(intent(FriendCircleActivity.class), 1);
        // Clicking img_two, the second picture, starts ScanPictureActivity with PUSH_MESSAGE 1,
        // the zero-based index. The indicator counts from one and therefore reads 2/2.
        shownRow(circle, 0).findViewById(R.id.img_two).performClick();
        ShadowActivity.IntentForResult started = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(1, started.intent.getIntExtra("PUSH_MESSAGE", -1));

        ScanPictureActivity scan = open(ScanPictureActivity.class, started.intent);
        assertEquals("2/2", text(scan, R.id.indicator));
        HackyViewPager pager = (HackyViewPager) scan.findViewById(R.id.pager);
        // Moving to item 0, the uploaded picture, turns the indicator to 1/2. The long click goes
        // to the page view the adapter builds for position 0.
        pager.setCurrentItem(0);
        assertEquals("1/2", text(scan, R.id.indicator));
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performLongClick();
        // Confirming the save prompt leads to the saved-to-album toast. The test then checks the
        // byte length of the file at SavedToGallery.path.
        assertEquals("保存图片到手机？", popupText(R.id.txt_alert_content));
        clickInPopup(R.id.txt_alert_ok);
        waitFor(() -> "图片已保存到相册".equals(lastToast()));
        assertEquals(74, new File(SavedToGallery.path).length());
    }

    @Test
    public void newCommentsClearTheBadgeAndOpenTheirPost() {
        signIn();
        // Loads POSTS and then one more comment, by account 2, on post 2. friend_comment_num is
        // set to 1 before the circle opens, and the banner then reads one new comment.
        server.load(POSTS);
        server.load("{\"friendcomments\":[{\"friendcircleid\":2,\"username\":\"13800000002\",\"msg\":\"赞一个\","
                + "\"createdate\":\"2024-05-02 10:00:00\"}]}");
        PreferenceUtil prefs = new PreferenceUtil(RuntimeEnvironment.getApplication());
        prefs.saveIntegerInfo("friend_comment_num", 1);
        FriendCircleActivity circle = openCircle(intent(FriendCircleActivity.class), 2);
        assertEquals("1条新评论", text(circle, R.id.txt_new_comment));
        circle.findViewById(R.id.txt_new_comment).performClick();
        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals(FriendNewCommentActivity.class.getName(), next.getComponent().getClassName());

        final FriendNewCommentActivity comments = open(FriendNewCommentActivity.class, next);
        waitFor(() -> rows(root(comments)) == 1);
        // Once the comment screen has listed its one comment, the stored count is back to 0.
        assertEquals(0, prefs.getIntegerValue("friend_comment_num"));
        View row = shownRow(comments, 0);
        assertEquals("李四", text(row, R.id.txt_name));
        assertEquals("赞一个", text(row, R.id.txt_content));

        // Clicking the comment starts a circle for result with REQUEST 2, that post's id. That
        // circle shows only the one post and no new-comment banner.
        row.findViewById(R.id.linear_new_comment).performClick();
        Intent post = shadowOf(comments).getNextStartedActivityForResult().intent;
        assertEquals(2, post.getIntExtra("REQUEST", 0));
        FriendCircleActivity one = openCircle(post, 1);
        assertEquals("我的动态", text(shownRow(one, 0), R.id.txt_content));
        assertEquals(View.GONE, one.findViewById(R.id.txt_new_comment).getVisibility());
    }

    @Test
    public void myPostsGroupedByDay() {
        signIn();
        // now is formatted in the createdate pattern, so the second post falls on today and the
        // first on an earlier day. The screen shows one row per day, newest first: today is
        // labelled in words, the older day by month and day.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        server.load("{\"friendcircles\":[{\"username\":\"13800000001\",\"msg\":\"旧动态\",\"pic\":\"\",\"circletype\":2,"
                + "\"createdate\":\"2024-03-05 08:00:00\"},{\"username\":\"13800000001\",\"msg\":\"今天的动态\","
                + "\"pic\":\"/UploadFiles/a.jpg,/UploadFiles/b.jpg\",\"circletype\":2,\"createdate\":\"" + now + "\"}]}");
        // As MineFragment's linear_dynamic opens it.
        Intent intent = intent(PersonalDynamicActivity.class).putExtra("PARAM", 66).putExtra("REQUEST", "13800000001");
        final PersonalDynamicActivity mine = open(PersonalDynamicActivity.class, intent);
        waitFor(() -> rows(root(mine)) == 2);
        View today = shownRow(mine, 0);
        assertEquals("今天", text(today, R.id.txt_data));
        // Each day row holds its own inner list. Its first item shows the post text and the count
        // of its two comma-separated pictures.
        View item = ((ListView) today.findViewById(R.id.my_listview)).getChildAt(0);
        assertEquals("今天的动态", text(item, R.id.txt_content));
        assertEquals("共2张", text(item, R.id.txt_num));
        assertEquals("03-05", text(shownRow(mine, 1), R.id.txt_data));

        item.findViewById(R.id.linear_dynamic).performClick();
        // The item starts ScanPictureActivity with the whole post as the Serializable extra item.
        // Its getBigpic returns the same picture list as the loaded pic field.
        Intent scan = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(ScanPictureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("/UploadFiles/a.jpg,/UploadFiles/b.jpg", ((GetFriendCircleListItemInfo) scan.getSerializableExtra("item")).getBigpic());
    }
}
