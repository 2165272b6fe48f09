/*
 * Drives the home channel screens and the You-say tabs against the test server. Each test signs
 * in, loads JSON rows into the server, opens a screen and waits for list rows before it checks row
 * texts and the intent that a tap starts. browse runs one script for three channel screens, given
 * a table name, a channel id and the class ids of the first two tabs. The government and reading
 * tests reach You-say's tabs 1 and 2 through youSay. holdRequests pauses background requests, so a
 * tab can be picked before any list answer has come back.
 */
package com.cyvadex.elinkheart.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.SearchActivity;
import com.cyvadex.elinkheart.activity.home.estage.EStageActivity;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportActivity;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.home.micro.MicroMuActivity;
import com.cyvadex.elinkheart.activity.home.say.FreeReadingActivity;
import com.cyvadex.elinkheart.activity.home.say.ReadBannerDetailActivity;
import com.cyvadex.elinkheart.activity.home.say.ReadingDetailActivity;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import static org.junit.Assert.assertEquals;

/** The news lists of the home tiles (tabs of one channel each) and of You-say's tabs 1 and 2. */
public class NewsListsTest extends HomeScreenTest {

    /**
     * Opens a channel's screen: tab 0 lists its first class; the second tab, once picked, lists
     * its own; a tap opens the article with the channel's table.
     */
    private void browse(Class<? extends FragmentActivity> screen, String table, int channel, int class0, int class1) {
        signIn();
        // The fourth row shares class0 but has channel 99, so tab 0 settling at exactly two rows
        // shows that the list filters by channel as well as by class.
        server.load("{\"news\":[" + news(1, table, channel, class0, "第一条", "") + "," + news(2, table, channel, class0, "第二条", "")
                + "," + news(3, table, channel, class1, "另一类", "") + "," + news(4, "KS_U_jsb", 99, class0, "别的栏目", "") + "]}");
        final FragmentActivity a = open(screen, intent(screen));
        waitFor(() -> rows(page(a, 0)) == 2);
        // Item 2 is expected above item 1, so rows are ordered with the higher id first.
        assertEquals("第二条", rowText(page(a, 0), 0, R.id.txt_title));

        tab(a, 1);
        waitFor(() -> rows(page(a, 1)) == 1);
        assertEquals("另一类", rowText(page(a, 1), 0, R.id.txt_title));

        row(page(a, 1), 0).performClick();
        Intent next = nextScreen(a);
        assertEquals(InstantReportDetailActivity.class.getName(), screen(next));
        NewsItemInfo info = (NewsItemInfo) next.getSerializableExtra("newsInfo");
        // The detail screen learns the channel's table only through the serialised NewsItemInfo,
        // and infoid 3 ties that object to the row tapped in tab 1.
        assertEquals(table, info.getTablename());
        assertEquals(3, info.getInfoid());

        click(a, R.id.img_common_top_rightImg);
        assertEquals(SearchActivity.class.getName(), screen(nextScreen(a)));

        // tab 1 picked before tab 0's list came back: each tab still gets the list it asked for
        PausedExecutorService held = holdRequests();
        final FragmentActivity again = open(screen, intent(screen));
        tab(again, 1);
        held.runAll();
        waitFor(() -> rows(page(again, 0)) == 2 && rows(page(again, 1)) == 1);
    }

    @Test
    public void browseInstantReports() {
        // Each channel test passes its table, its channel id and the class ids that its first two
        // tabs list.
        browse(InstantReportActivity.class, "KS_U_jsb", 6, 2, 3);
    }

    @Test
    public void browseMicroMedia() {
        browse(MicroMuActivity.class, "KS_U_wmk", 7, 6, 7);
    }

    @Test
    public void browseEStageNews() {
        browse(EStageActivity.class, "KS_U_ewt", 8, 9, 10);
    }

    @Test
    public void browseGovernmentNews() {
        signIn();
        // All four rows are in channel 9: class 13 feeds tab 1, class 14 feeds the readings tab
        // and class 12 feeds suggestions, so tab 1 should hold items 1 and 2.
        server.load("{\"news\":[" + news(1, "KS_U_tns", 9, 13, "政务要闻", "\"istop\":1") + ","
                + news(2, "KS_U_tns", 9, 13, "政务公开", "") + "," + news(3, "KS_U_tns", 9, 14, "朗读文章", "") + ","
                + news(4, "KS_U_tns", 9, 12, "一条建议", "\"islook\":1,\"username\":\"" + ME + "\"") + "]}");
        // the tab picked before the suggestions came back: each tab still gets the list it asked for
        PausedExecutorService held = holdRequests();
        final FragmentActivity a = youSay(1);
        held.runAll();
        // Tab 0 gets only the class-12 row, which is public (islook 1) and written by ME.
        waitFor(() -> rows(page(a, 1)) == 2 && rows(page(a, 0)) == 1);
        // The istop row is expected in the top banner as well as being counted among tab 1's rows.
        assertEquals("政务要闻", text(page(a, 1), R.id.txt_top));

        // Tapping the banner picture opens the same detail screen as a list row, carrying the
        // government table.
        page(a, 1).findViewById(R.id.img_picture).performClick();
        Intent next = nextScreen(a);
        assertEquals(InstantReportDetailActivity.class.getName(), screen(next));
        assertEquals("KS_U_tns", ((NewsItemInfo) next.getSerializableExtra("newsInfo")).getTablename());
    }

    @Test
    public void browseReadings() {
        signIn();
        // Both items are class 14, so both land in tab 2; the single reading points at newsid 2.
        server.load("{\"news\":[" + news(1, "KS_U_tns", 9, 14, "春", "\"istop\":1") + "," + news(2, "KS_U_tns", 9, 14, "秋", "") + "],"
                + "\"readings\":[{\"newsid\":2,\"username\":\"13800000001\",\"readfilepath\":\"/UploadFiles/a.mp3\"}]}");
        final FragmentActivity a = youSay(2);
        waitFor(() -> rows(page(a, 2)) == 2);
        View page = page(a, 2);
        assertEquals("春", text(page, R.id.txt_top));
        // Row 0 is item 2, the one the reading refers to, so its count reads "1" followed by the
        // hits hint.
        assertEquals("1" + a.getString(R.string.read_hits_hint), rowText(page, 0, R.id.txt_unit));

        // From one page the test covers three targets: a row opens the reading detail, the banner
        // picture opens the banner detail, and btn_add opens free reading.
        row(page, 0).performClick();
        assertEquals(ReadingDetailActivity.class.getName(), screen(nextScreen(a)));
        page.findViewById(R.id.img_picture).performClick();
        assertEquals(ReadBannerDetailActivity.class.getName(), screen(nextScreen(a)));
        page.findViewById(R.id.btn_add).performClick();
        assertEquals(FreeReadingActivity.class.getName(), screen(nextScreen(a)));
    }
}
