/*
 * Tests the friend-circle feed screen against the stub server. Each test signs in account 1, loads
 * the post data and opens the feed, then acts on rows through the post menu popup. It checks the
 * labels, toasts and rows that the server's replies bring back. Its waits poll the rebuilt rows,
 * since each action finishes only after its request returns.
 */
package com.cyvadex.elinkheart.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.activity.friend.FriendCircleActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** friend circle: the feed, like, comment, favourite, delete own post, background picture. */
public class FriendCircleTest extends FriendTest {

    private FriendCircleActivity circle;

    @Before
    public void openFeed() {
        signIn();
        server.load(POSTS);
        // The feed is opened after the data is loaded, so its first request already finds the
        // posts.
        circle = openCircle(intent(FriendCircleActivity.class), 2);
    }

    /**
     * Returns the post's comment-list child at position, or null while that many comments are not
     * laid out; the comment test waits for that null to turn into a row.
     */
    private View commentRow(View post, int position) {
        return ((ListView) post.findViewById(R.id.mylistview)).getChildAt(position);
    }

    /** Opens the post's menu (赞, 评论, 收藏) from its button. */
    private void menu(int position) {
        shownRow(circle, position).findViewById(R.id.img_commend).performClick();
    }

    @Test
    public void feedShowsPostsNewestFirstWithLikesAndComments() {
        // Row 0 is the signed-in user's own post, so its delete link is visible; row 1, by 李四,
        // hides it.
        View mine = shownRow(circle, 0);
        assertEquals("张三", text(mine, R.id.txt_name));
        assertEquals("我的动态", text(mine, R.id.txt_content));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txt_delete).getVisibility());

        View other = shownRow(circle, 1);
        assertEquals("李四", text(other, R.id.txt_name));
        assertEquals("2024-05-01", text(other, R.id.txt_time));
        assertEquals(View.GONE, other.findViewById(R.id.txt_delete).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.img_two).getVisibility());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.linear_img_three).getVisibility());
        assertEquals("李四", text(other, R.id.flowlayout_up));
        assertEquals("张三：风景真好", text(commentRow(other, 0), R.id.txt_content));
    }

    @Test
    public void secondLikeTakesTheFirstBack() {
        // The first like adds 张三 after the existing 李四; the menu then offers 取消, and the same item
        // takes the like back.
        menu(1);
        clickInPopup(R.id.txt_up);
        waitFor(() -> "李四，张三".equals(text(shownRow(circle, 1), R.id.flowlayout_up)));
        assertEquals("点赞成功", lastToast());

        menu(1);
        assertEquals("取消", popupText(R.id.txt_up));
        clickInPopup(R.id.txt_up);
        waitFor(() -> "李四".equals(text(shownRow(circle, 1), R.id.flowlayout_up)));
        assertEquals("已取消点赞", lastToast());
    }

    @Test
    public void commentAndFavouriteAPost() {
        menu(1);
        clickInPopup(R.id.txt_comment);
        EditText edit = (EditText) popup().getContentView().findViewById(R.id.edit_commend);
        edit.setText("同去");
        // The comment is sent by the keyboard's send action rather than by a button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> commentRow(shownRow(circle, 1), 1) != null);
        assertEquals("张三：同去", text(commentRow(shownRow(circle, 1), 1), R.id.txt_content));

        menu(1);
        clickInPopup(R.id.txt_collection);
        waitFor(() -> "收藏成功".equals(lastToast()));
        // Opens a new menu on each poll and reads the label from it, until the favourite shows as
        // 取消.
        waitFor(() -> {
            menu(1);
            return "取消".equals(popupText(R.id.txt_collection));
        });
    }

    @Test
    public void deleteOwnPost() {
        // Deleting asks first in a popup; after its OK is answered, 李四's post moves up to row 0.
        shownRow(circle, 0).findViewById(R.id.txt_delete).performClick();
        assertEquals("确定删除这条动态吗？", popupText(R.id.txt_alert_content));
        clickInPopup(R.id.txt_alert_ok);
        waitFor(() -> rows(root(circle)) == 1);
        assertEquals("李四", text(shownRow(circle, 0), R.id.txt_name));
        assertEquals("删除成功", lastToast());
    }

    @Test
    public void pickABackgroundPicture() throws Exception {
        circle.findViewById(R.id.img_bg).performClick();
        // The picture is chosen in AlbumActivity, started for a result with REQUEST "1"; the test
        // hands back the chosen path under "selected".
        ShadowActivity.IntentForResult album = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals("1", album.intent.getStringExtra("REQUEST"));

        shadowOf(circle).receiveResult(album.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selected", new ArrayList<>(Arrays.asList(picture("bg.png")))));
        waitFor(() -> "设置成功".equals(lastToast()));
        final ImageView bg = (ImageView) circle.findViewById(R.id.img_bg);
        waitFor(() -> bg.getDrawable() != null);
    }
}
