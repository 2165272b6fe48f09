/*
 * Tests MainActivity's home tab and the screens reached from it: the news channels and module
 * tiles, the promo image, notices, search with its history, and system messages with paging. main
 * signs in, loads the given data, grants the phone-state permission and waits until
 * listview_instant has one row, so each caller's data must put exactly one news row in that list.
 * Most clicks are checked only through the class name of the next started screen.
 */
package com.cyvadex.elinkheart.home;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.home.NewYearActivity;
import com.cyvadex.elinkheart.activity.home.SearchActivity;
import com.cyvadex.elinkheart.activity.home.SystemNoticeActivity;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.home.notice.NoticeListActivity;
import com.cyvadex.elinkheart.activity.home.say.ReadingDetailActivity;
import com.cyvadex.elinkheart.common.FlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab of MainActivity, its notices, the search and the system messages. */
public class HomeTabTest extends HomeScreenTest {

    private MainActivity main(String data) {
        signIn();
        server.load(data);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        final MainActivity m = open(MainActivity.class, intent(MainActivity.class));
        waitFor(() -> rows(root(m), R.id.listview_instant) == 1);
        return m;
    }

    @Test
    public void homeDashboard_showsTheChannelsAndOpensTheModules() {
        // The channel decides the list: channel 6 fills the instant list, 7 the micro list and 8
        // the estate list, each with one row here.
        MainActivity m = main("{\"news\":[" + news(1, "KS_U_jsb", 6, 2, "即时新闻", "\"istop\":1") + ","
                + news(2, "KS_U_wmk", 7, 6, "微视频", "") + "," + news(3, "KS_U_ewt", 8, 9, "人物故事", "") + "],"
                + "\"notices\":[{\"infoid\":1,\"title\":\"停电通知\",\"adddate\":\"2024-01-05 12:00:00\"}]}");
        assertEquals(View.VISIBLE, m.findViewById(R.id.linear_home_notice).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.linear_adv).getVisibility());
        assertEquals("微视频", rowText(root(m), R.id.listview_micro, 0, R.id.txt_title));
        assertEquals("人物故事", rowText(root(m), R.id.listview_estate, 0, R.id.txt_title));

        // Clicking the instant row opens the article screen, with the row's table name in
        // newsInfo.
        row(root(m), R.id.listview_instant, 0).performClick();
        Intent next = nextScreen(m);
        assertEquals(InstantReportDetailActivity.class.getName(), screen(next));
        assertEquals("KS_U_jsb", ((NewsItemInfo) next.getSerializableExtra("newsInfo")).getTablename());

        // tiles and screens are parallel arrays: tile i must start screens[i] under the home
        // activity package. nextScreen is read after each click, so each start is checked on its
        // own.
        int[] tiles = {R.id.linear_home_notice, R.id.linear_intant_report, R.id.linear_micro_mu, R.id.linear_e_stage,
                R.id.linear_you_say, R.id.linear_activity_title, R.id.linear_see, R.id.linear_ask_me, R.id.linear_join_me};
        String[] screens = {"notice.NoticeListActivity", "instant.InstantReportActivity", "micro.MicroMuActivity",
                "estage.EStageActivity", "say.YouSayActivity", "have.HaveActivity", "see.SeeActivity",
                "ask.AskListActivity", "join.JoinMeAgreementActivity"};
        for (int i = 0; i < tiles.length; i++) {
            click(m, tiles[i]);
            assertEquals("com.cyvadex.elinkheart.activity.home." + screens[i], screen(nextScreen(m)));
        }
    }

    @Test
    public void openPromoImage_opensItsPage() {
        MainActivity m = main("{\"news\":[" + news(1, "KS_U_jsb", 6, 2, "即时新闻", "") + "],"
                + "\"promos\":[{\"picurl\":\"http://www.portal.example/UploadFiles/promo.png\",\"pictype\":\"1\"}]}");
        assertEquals(View.VISIBLE, m.findViewById(R.id.img_new_year).getVisibility());
        click(m, R.id.img_new_year);
        Intent next = nextScreen(m);
        assertEquals(NewYearActivity.class.getName(), screen(next));
        NewYearActivity page = open(NewYearActivity.class, next);
        assertEquals(page.getString(R.string.new_year_title), text(page, R.id.txt_common_top_title));
    }

    @Test
    public void homeNotices_openAsArticles() {
        signIn();
        server.load("{\"notices\":[{\"infoid\":1,\"title\":\"停电通知\",\"content\":\"<p>周六停电</p>\",\"adddate\":\"2024-01-05 12:00:00\"},"
                + "{\"infoid\":2,\"title\":\"放假通知\",\"content\":\"<p>元旦放假</p>\",\"adddate\":\"2024-01-06 12:00:00\"}]}");
        final NoticeListActivity a = open(NoticeListActivity.class, intent(NoticeListActivity.class));
        waitFor(() -> rows(root(a)) == 2);
        // Row 1 opens the notice loaded first, with the earlier adddate, so the list shows the
        // newer notice first.
        row(root(a), 1).performClick();
        final InstantReportDetailActivity d = open(InstantReportDetailActivity.class, nextScreen(a));
        waitFor(() -> "停电通知".equals(text(d, R.id.txt_title)));
    }

    @Test
    public void searchNews_listsMatchesAndKeepsTheHistory() {
        signIn();
        server.load("{\"news\":[" + news(1, "KS_U_jsb", 6, 2, "春节慰问", "") + "," + news(2, "KS_U_tns", 9, 14, "春晓", "") + ","
                + news(3, "KS_U_wmk", 7, 6, "秋收", "") + "]}");
        final SearchActivity a = open(SearchActivity.class, intent(SearchActivity.class));
        EditText edit = (EditText) a.findViewById(R.id.edit_search);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty field shows search_empty_error.
        assertEquals(a.getString(R.string.search_empty_error), lastToast());

        // The search term matches two of the three titles. The infoid 2 row, dated a day after
        // infoid 1 by news, comes first and opens ReadingDetailActivity; the infoid 1 row opens
        // InstantReportDetailActivity.
        edit.setText("春");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = list(root(a));
        waitFor(() -> rows(results) == 2);
        row(results, 0).findViewById(R.id.linear_search).performClick();
        assertEquals(ReadingDetailActivity.class.getName(), screen(nextScreen(a)));
        row(results, 1).findViewById(R.id.linear_search).performClick();
        assertEquals(InstantReportDetailActivity.class.getName(), screen(nextScreen(a)));

        click(a, R.id.txt_common_top_right);
        FlowLayout history = (FlowLayout) a.findViewById(R.id.flowlayout_history);
        // After the top-right action, the history flow holds one entry: the searched word.
        assertEquals(1, history.getChildCount());
        assertEquals("春", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void readSystemNotices_openTheScreenTheyAreAbout() {
        signIn();
        // Only the first message is for the signed-in account, so one row shows. The system_num of
        // 3 is 0 once the list has loaded.
        server.load("{\"messages\":[{\"username\":\"13800000001\",\"channelid\":8000,\"title\":\"您的提问有了回答\","
                + "\"msg\":\"专家回答了您的提问\",\"createdate\":\"2024-01-05 12:00\"},"
                + "{\"username\":\"13800000002\",\"channelid\":5000,\"title\":\"别人的消息\",\"createdate\":\"2024-01-06 12:00\"}]}");
        PreferenceUtil prefs = new PreferenceUtil(RuntimeEnvironment.getApplication());
        prefs.saveIntegerInfo("system_num", 3);
        final SystemNoticeActivity a = open(SystemNoticeActivity.class, intent(SystemNoticeActivity.class));
        waitFor(() -> rows(root(a)) == 1);
        View row = row(root(a), 0);
        assertEquals("专家回答了您的提问", text(row, R.id.txt_content));
        assertEquals(0, prefs.getIntegerValue("system_num"));

        // A message on channel 8000 leads to AskListActivity.
        row.findViewById(R.id.linear_notice).performClick();
        assertEquals("com.cyvadex.elinkheart.activity.home.ask.AskListActivity", screen(nextScreen(a)));
    }

    @Test
    public void systemNoticesNextPageComesAfterAFailedPull() {
        signIn();
        // Loads eleven messages for the signed-in user and hands the opened screen's root to the
        // shared next-page check.
        server.load("{\"messages\":[" + elevenRows("{\"username\":\"" + ME + "\",\"channelid\":8000,\"title\":\"通知\"}") + "]}");
        nextPageAfterAnOfflinePull(root(open(SystemNoticeActivity.class, intent(SystemNoticeActivity.class))));
    }
}
