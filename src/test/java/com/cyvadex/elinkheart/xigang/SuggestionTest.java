/*
 * Tests the suggestion screens: the history of one account's suggestions, a suggestion's detail
 * with pictures and answer, and posting a new suggestion with one picture. The posting test grants
 * camera and storage permissions and fakes the album's result with a temporary PNG. It then
 * follows the top-right link to the history and detail to see the upload arrive. Screens fill from
 * requests, so the tests wait on row counts or text.
 */
package com.cyvadex.elinkheart.xigang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.activity.xigang.suggestion.AddSuggestionActivity;
import com.cyvadex.elinkheart.activity.xigang.suggestion.CommitRecordListActivity;
import com.cyvadex.elinkheart.activity.xigang.suggestion.SuggestionDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** suggestion-post, suggestion-history, suggestion-detail. */
public class SuggestionTest extends DistrictTest {

    /**
     * Two of the three suggestions are by 13800000001, and only those are expected in the history.
     * The first is answered (flag 1, two pictures, a reply); the last is open (flag 0, no
     * pictures, empty reply).
     */
    private static final String DATA = "{\"suggestions\":["
            + "{\"areadepartid\":\"210203\",\"username\":\"13800000001\",\"title\":\"路灯坏了\",\"content\":\"八一路路灯不亮\","
            + "\"pics\":\"/UploadFiles/20240101/1.jpg,/UploadFiles/20240101/2.jpg\",\"createdate\":\"2024-01-01 09:00:00\","
            + "\"flag\":\"1\",\"recontent\":\"已安排维修\"},"
            + "{\"areadepartid\":\"210203\",\"username\":\"13800000002\",\"title\":\"别人的上报\",\"flag\":\"0\"},"
            + "{\"areadepartid\":\"210203\",\"username\":\"13800000001\",\"title\":\"增设座椅\",\"content\":\"公园缺少座椅\","
            + "\"pics\":\"\",\"createdate\":\"2024-02-01 09:00:00\",\"flag\":\"0\",\"recontent\":\"\"}]}";

    @Test
    public void historyListsMySuggestionsAndDetailShowsTheAnswer() {
        enterDistrict();
        server.load(DATA);
        final CommitRecordListActivity list = open(CommitRecordListActivity.class,
                intent(CommitRecordListActivity.class));
        // Waiting for exactly two rows means 13800000002's entry has been left out.
        waitFor(() -> rows(root(list)) == 2);
        // 增设座椅 (2024-02-01) is row 0, so the history runs newest first.
        assertEquals("增设座椅", rowText(root(list), 0, R.id.txt_title));
        assertFalse(row(root(list), 0).findViewById(R.id.img_state).isSelected());
        assertEquals("2024-01-01 09:00:00", rowText(root(list), 1, R.id.txt_data));
        // img_state is selected for the answered suggestion with flag 1 and not for the open one.
        assertTrue(row(root(list), 1).findViewById(R.id.img_state).isSelected());

        row(root(list), 1).performClick();
        final SuggestionDetailActivity detail = open(SuggestionDetailActivity.class, nextScreen(list));
        waitFor(() -> "路灯坏了".equals(text(detail, R.id.txt_title)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relative_xigang_top_bar).getVisibility());
        assertEquals("八一路路灯不亮", text(detail, R.id.txt_content));
        // The comma-separated pics string gives two grid cells.
        assertEquals(2, rows(root(detail), R.id.my_gridview));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_repeat).getVisibility());
        assertEquals("已安排维修", text(detail, R.id.txt_repeat));

        // The history screen is still open, so its row 0 can be clicked to open the second detail.
        row(root(list), 0).performClick();
        final SuggestionDetailActivity open = open(SuggestionDetailActivity.class, nextScreen(list));
        waitFor(() -> "增设座椅".equals(text(open, R.id.txt_title)));
        // Empty pics hides the picture section and an empty recontent hides the answer section.
        assertEquals(View.GONE, open.findViewById(R.id.linear_pic).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.linear_repeat).getVisibility());
    }

    @Test
    public void suggestionWithAPictureIsPostedAndListed() throws Exception {
        enterDistrict();
        // Both permissions are granted before the grid cell is tapped, which is what leads to the
        // album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final AddSuggestionActivity add = open(AddSuggestionActivity.class,
                intent(AddSuggestionActivity.class));
        type(add, R.id.txt_title, "路灯坏了");
        type(add, R.id.txt_content, "八一路路灯不亮");

        // The grid's single starting cell opens AlbumActivity for a result with REQUEST "6".
        row(root(add), R.id.my_gridview, 0).findViewById(R.id.img_item).performClick();
        ShadowActivity.IntentForResult album = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals("6", album.intent.getStringExtra("REQUEST"));
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), png());
        ArrayList<String> selected = new ArrayList<>();
        selected.add(picked.getAbsolutePath());
        // The album answers with a selected list of file paths; one path grows the grid to two
        // cells.
        shadowOf(add).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected", selected));
        assertEquals(2, rows(root(add), R.id.my_gridview));

        click(add, R.id.btn_ok);
        // Success shows as a toast while the screen stays open and resets to an empty title and a
        // single grid cell.
        waitFor(() -> "提交成功".equals(lastToast()));
        assertEquals("", text(add, R.id.txt_title));
        assertEquals(1, rows(root(add), R.id.my_gridview));

        click(add, R.id.txt_xigang_top_right);
        // txt_xigang_top_right opens the history screen.
        final CommitRecordListActivity history = open(CommitRecordListActivity.class, nextScreen(add));
        waitFor(() -> rows(root(history)) == 1);
        assertEquals("路灯坏了", rowText(root(history), 0, R.id.txt_title));
        row(root(history), 0).performClick();
        final SuggestionDetailActivity detail = open(SuggestionDetailActivity.class, nextScreen(history));
        waitFor(() -> "八一路路灯不亮".equals(text(detail, R.id.txt_content)));
        assertEquals(1, rows(root(detail), R.id.my_gridview));
        String picture = (String) ((android.widget.AbsListView) detail.findViewById(R.id.my_gridview)).getAdapter().getItem(0);
        // The stored picture comes back as a full URL on the suggestions host, with an
        // /UploadFiles/ path of eight digits, a number and .jpg.
        assertTrue(picture, picture.matches("http://suggestions\\.example/UploadFiles/\\d{8}/\\d+\\.jpg"));
    }
}
