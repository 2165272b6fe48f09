/*
 * Drives the three ways of posting to the friend circle, each starting from an empty circle: text
 * with a gallery picture, a recorded video that is then played, and a shared link. Each test picks
 * an entry of the top bar's send menu through send, opens the screen the circle started, fills it
 * in, and calls publish. publish clicks send, waits for the post screen to finish, hands RESULT_OK
 * back to the circle and waits for its list to show one row. The Gallery provider answers the
 * album's media query with the single path in its static field, so that field must be set before
 * AlbumActivity opens.
 */
package com.cyvadex.elinkheart.friend;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.activity.friend.DynamicSendActivity;
import com.cyvadex.elinkheart.activity.friend.FriendCircleActivity;
import com.cyvadex.elinkheart.activity.friend.SendVideoActivity;
import com.cyvadex.elinkheart.activity.friend.ShareLinkActivity;
import com.cyvadex.rongcloud.chat.ui.activity.PlayVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** post-text-or-pictures with pick-photos, post-video (and playing it), share-link-post. */
public class FriendPostTest extends FriendTest {

    /** The phone's gallery as AlbumActivity reads it: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Path returned as the only row of every query. It is static so the test can set it before
         * Robolectric creates the provider; left unset, the row holds null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order and builds a one-column cursor on
            // MediaStore.Images.Media.DATA, so the reader always sees exactly one picture whose
            // file path is path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        /**
         * The other provider operations report nothing: no type, no inserted uri, and zero rows
         * deleted or updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The one circle opened before each test. send, publish and the row checks all work on this
     * instance, so each test sees only the row its own post added.
     */
    private FriendCircleActivity circle;

    @Before
    public void openEmptyCircle() {
        signIn();
        // Grants camera and external-storage read permissions before the circle opens, so they
        // already hold for every screen the tests reach from it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Opening with 0 expected rows waits for an empty list, which is what lets publish later
        // wait for exactly one row.
        circle = openCircle(intent(FriendCircleActivity.class), 0);
    }

    /** Picks one of 图文, 视频, 链接 from the top bar's send menu. */
    private ShadowActivity.IntentForResult send(int item) {
        circle.findViewById(R.id.img_common_top_rightImg).performClick();
        pickInPopup(item);
        // Takes the circle's next activity started for result, so each call uses up one start;
        // callers keep its requestCode for publish.
        return shadowOf(circle).getNextStartedActivityForResult();
    }

    private static void cell(Activity a, int grid, int position) {
        GridView g = (GridView) a.findViewById(grid);
        // Builds the grid item at position through the adapter, without attaching it to the
        // window, and clicks its img_item. The tests use post-grid position 0 to start the album
        // and album position 1 for the gallery's single picture.
        g.getAdapter().getView(position, null, g).findViewById(R.id.img_item).performClick();
    }

    /** Sends from the post screen and hands its result back to the circle, which reloads. */
    private void publish(final Activity post, int requestCode, String toast) {
        post.findViewById(R.id.txt_common_top_right).performClick();
        // Waits on isFinishing rather than checking at once, because the toast and result code are
        // asserted only after the screen has finished.
        waitFor(post::isFinishing);
        assertEquals(toast, lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // The post screen is not linked to the circle here, so its result is delivered by hand
        // with the given request code and no data. Waiting for one row then shows the new post
        // came back into the circle's list.
        shadowOf(circle).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
        waitFor(() -> rows(root(circle)) == 1);
    }

    @Test
    public void postTextWithPicturesPickedFromTheAlbum() throws Exception {
        ShadowActivity.IntentForResult started = send(0);
        // Entry 0 of the send menu must start DynamicSendActivity for result.
        assertEquals(DynamicSendActivity.class.getName(), started.intent.getComponent().getClassName());
        DynamicSendActivity post = open(DynamicSendActivity.class, started.intent);
        type(post, R.id.edit_content, "春游");

        cell(post, R.id.my_gridview, 0);
        ShadowActivity.IntentForResult albumStarted = shadowOf(post).getNextStartedActivityForResult();
        assertEquals("9", albumStarted.intent.getStringExtra("REQUEST"));
        // Writes the picture file before registering the provider under the authority media, so
        // the path the album reads names a file that exists.
        Gallery.path = picture("gallery.png");
        Robolectric.setupContentProvider(Gallery.class, "media");
        AlbumActivity album = open(AlbumActivity.class, albumStarted.intent);
        cell(album, R.id.gridview, 1);
        album.findViewById(R.id.txt_common_top_right).performClick();
        // The album's result lists the picked paths under selected, and the first one must be the
        // gallery path.
        assertEquals(Gallery.path, shadowOf(album).getResultIntent().getStringArrayListExtra("selected").get(0));
        // Replies to the album start with the album's own result intent. Afterwards the post
        // grid's adapter counts 2 cells, one more than before the pick.
        shadowOf(post).receiveResult(albumStarted.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(2, ((GridView) post.findViewById(R.id.my_gridview)).getAdapter().getCount());

        publish(post, started.requestCode, "发表成功");
        // With a single picture, img_one is visible and the two-picture block stays invisible.
        View row = shownRow(circle, 0);
        assertEquals("春游", text(row, R.id.txt_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_one).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.linear_img_two).getVisibility());
    }

    @Test
    public void postAVideoAndPlayIt() throws Exception {
        // Entry 1 does not open a screen directly. It fires a video-capture intent that carries an
        // output location, and the test then plays the camera's part.
        Intent capture = send(1).intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        assertTrue(capture.hasExtra(MediaStore.EXTRA_OUTPUT));

        // What the circle hands on once the camera has recorded: the video and its thumbnail.
        File video = new File(app().getVideoDir(), "clip.mp4");
        // Writes eight bytes so the video path names an existing, non-empty file.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // SendVideoActivity takes both files as path extras: video for the clip and thumb for the
        // picture written by picture.
        Intent intent = intent(SendVideoActivity.class).putExtra("video", video.getPath()).putExtra("thumb", picture("clip.jpg"));
        SendVideoActivity post = open(SendVideoActivity.class, intent);
        type(post, R.id.edit_content, "看视频");
        publish(post, 101, "发表成功");  // as the circle starts it

        // Clicking the new row's thumbnail starts the player with a plain start. Its REQUEST extra
        // is the uploaded video's URL, which is checked only by its folder prefix and its .mp4
        // ending.
        shownRow(circle, 0).findViewById(R.id.img_thumb).performClick();
        Intent play = shadowOf(circle).getNextStartedActivity();
        String url = play.getStringExtra("REQUEST");
        assertTrue(url, url.startsWith("http://www.circle-host.example/UploadFiles/") && url.endsWith(".mp4"));

        // Gives ShadowMediaPlayer a 3000 ms duration and 0 ms preparation delay for that exact
        // URL, so the shadow player can prepare this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayVideoActivity player = open(PlayVideoActivity.class, play);
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.play_video_surface);
        // The fake holder does not call its callbacks itself, so the test calls surfaceCreated on
        // every registered one.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        if (player.findViewById(R.id.play_video_network_layout).getVisibility() == View.VISIBLE) {
            player.findViewById(R.id.play_video_play_text).performClick();  // on mobile data: play anyway
        }
        // Advances time against the 3000 ms clip in two steps. After 1000 ms the player is still
        // open; after 3500 ms in total it has finished, so the screen closes once playback ends.
        pass(1000);
        assertTrue(!player.isFinishing());
        pass(2500);
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareALink() {
        // Entry 2 starts ShareLinkActivity. Sending with nothing typed gives the
        // please-enter-content toast.
        ShadowActivity.IntentForResult started = send(2);
        assertEquals(ShareLinkActivity.class.getName(), started.intent.getComponent().getClassName());
        ShareLinkActivity post = open(ShareLinkActivity.class, started.intent);
        post.findViewById(R.id.txt_common_top_right).performClick();
        assertEquals("请输入要发表的内容", lastToast());

        // With the text and the link filled in, publishing succeeds. The row shows the link, and
        // clicking its block starts ACTION_VIEW on that same URL.
        type(post, R.id.edit_content, "好文");
        type(post, R.id.edit_link, "http://news.example/1");
        publish(post, started.requestCode, "发表成功");
        View row = shownRow(circle, 0);
        assertEquals("http://news.example/1", text(row, R.id.txt_link));
        row.findViewById(R.id.linear_link).performClick();
        Intent open = shadowOf(circle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://news.example/1", open.getDataString());
    }
}
