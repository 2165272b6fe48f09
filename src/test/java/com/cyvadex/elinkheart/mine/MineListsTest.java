/*
 * Tests the Mine section's lists: favourites, joined and made activities, suggestions, readings,
 * comments and points. Each test signs in, loads JSON into the fake server, opens the screen,
 * waits for an exact row count, and then checks row texts and the Intent a row click starts. The
 * JSON mixes in rows owned by user 13800000002, and the row counts and totals only add up when
 * those rows are left out or used only for names and ranking. settle and holdRequests deal with
 * screens that send more than one request, so the rows are checked only after every answer has
 * arrived.
 */
package com.cyvadex.elinkheart.mine;

import android.view.View;

import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.ActivityInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangSuggestionListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.friend.FriendCircleActivity;
import com.cyvadex.elinkheart.activity.home.have.HaveDetailActivity;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.home.say.ReadingDetailActivity;
import com.cyvadex.elinkheart.activity.home.say.SuggestionDetailActivity;
import com.cyvadex.elinkheart.activity.mine.CollectionActivity;
import com.cyvadex.elinkheart.activity.mine.CollectionDynamicFragment;
import com.cyvadex.elinkheart.activity.mine.CollectionNewsFragment;
import com.cyvadex.elinkheart.activity.mine.IntegralRuleActivity;
import com.cyvadex.elinkheart.activity.mine.MineCommentActivity;
import com.cyvadex.elinkheart.activity.mine.MineHaveActivity;
import com.cyvadex.elinkheart.activity.mine.MineHaveJoinFragment;
import com.cyvadex.elinkheart.activity.mine.MineHaveSendFragment;
import com.cyvadex.elinkheart.activity.mine.MineIntergralActivity;
import com.cyvadex.elinkheart.activity.mine.MineReadingActivity;
import com.cyvadex.elinkheart.activity.mine.MineSuggestionActivity;
import com.cyvadex.elinkheart.activity.xigang.campaign.CampaignDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * view-favorite-news, view-favorite-posts, view-my-activities, view-my-suggestions,
 * view-my-reading, view-my-comments, view-my-points, view-points-rules.
 */
public class MineListsTest extends ScreenTest {

    /**
     * The second user, id 2 and name 李四, lets other people's rows resolve to a name and count in
     * the points ranking.
     */
    private static final String OTHER = "{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\"}]}";

    /** Lets requests still under way come back (a screen may have sent two at once). */
    private void settle() {
        // Waits about 400 ms of wall-clock time by polling through waitFor until the deadline
        // passes.
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void favouriteNewsOfBothKindsAndFavouritePosts() {
        signIn(false, "张三", "");
        server.load(OTHER);
        // The signed-in user has one home favourite (infoid 5) and one district favourite (id 9).
        // The second newsfavorites row belongs to user 13800000002, so the list has 2 rows and not
        // 3.
        server.load("{\"news\":[{\"infoid\":5,\"tablename\":\"KS_U_jsb\",\"channelid\":6,\"classid\":2,\"title\":\"收藏的新闻\","
                + "\"hits\":3,\"adddate\":\"2024-01-02 09:00:00\",\"copyfrom\":\"本站\"}],"
                + "\"xgnews\":[{\"id\":9,\"areadepartid\":\"210203\",\"channelid\":\"1000002\",\"classid\":\"0\","
                + "\"title\":\"区里的新闻\",\"createdate\":\"2024-01-06 09:00:00\",\"hits\":\"4\",\"source\":\"示例区\"}],"
                + "\"newsfavorites\":[{\"channelid\":6,\"classid\":2,\"infoid\":5,\"username\":\"" + ME + "\",\"adddate\":\"2024-02-01 10:00:00\"},"
                + "{\"channelid\":6,\"classid\":2,\"infoid\":5,\"username\":\"13800000002\",\"adddate\":\"2024-02-03 10:00:00\"}],"
                + "\"favorites\":[{\"channelid\":\"1000002\",\"infoid\":9,\"username\":\"" + ME + "\",\"createdate\":\"2024-02-02 10:00:00\"}],"
                + "\"friendcircles\":[{\"id\":3,\"username\":\"13800000002\",\"msg\":\"周末去爬山\","
                + "\"pic\":\"/UploadFiles/p1.jpg,/UploadFiles/p2.jpg\",\"circletype\":2,\"createdate\":\"2024-02-05 08:00:00\"}],"
                + "\"friendfavourites\":[{\"friendcircleid\":3,\"username\":\"" + ME + "\"}]}");
        CollectionActivity collection = open(CollectionActivity.class, intent(CollectionActivity.class));
        View news = page(collection, CollectionNewsFragment.class);
        waitFor(() -> rows(news) == 2);
        // The district item is in row 0, and both its favourite date and its article date are
        // later than the home item's.
        assertEquals("区里的新闻", rowText(news, 0, R.id.txt_title));
        assertEquals("收藏的新闻", rowText(news, 1, R.id.txt_title));

        row(news, 0).performClick();
        XigangNewsListRetInfo.NewsListItemInfo district = (XigangNewsListRetInfo.NewsListItemInfo)
                started(collection, NewsDetailActivity.class).getSerializableExtra("xigang_newsInfo");
        assertEquals("9", district.getInfoid());
        // The district item goes to NewsDetailActivity with its id as the string "9" and flag 1.
        assertEquals(1, district.getFlag());
        row(news, 1).performClick();
        NewsItemInfo home = (NewsItemInfo) started(collection, InstantReportDetailActivity.class).getSerializableExtra("newsInfo");
        assertEquals(5, home.getInfoid());
        // The home item goes to InstantReportDetailActivity with its tablename kept, KS_U_jsb.
        assertEquals("KS_U_jsb", home.getTablename());

        tab(collection, 1);
        View posts = page(collection, CollectionDynamicFragment.class);
        // The post tab shows circle 3 by 李四 through the friendfavourites row that links it to the
        // signed-in user.
        waitFor(() -> rows(posts) == 1);
        View post = row(posts, 0);
        assertEquals("李四", text(post, R.id.txt_name));
        assertEquals("周末去爬山", text(post, R.id.txt_content));
        // The pic field lists two comma-separated paths, so the second image slot is shown and the
        // third is hidden.
        assertEquals(View.VISIBLE, post.findViewById(R.id.img_two).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.img_three).getVisibility());
        post.performClick();
        ShadowActivity.IntentForResult circle = shadowOf(collection).getNextStartedActivityForResult();
        assertEquals(FriendCircleActivity.class.getName(), circle.intent.getComponent().getClassName());
        // The friend-circle screen gets the post id, 3, as its REQUEST int.
        assertEquals(3, circle.intent.getIntExtra("REQUEST", 0));
    }

    /**
     * Activity 7, added by the other user, is joined by user ids 1 and 2. Activity 8 is made by
     * the signed-in user, id 1. Campaign 4 is joined by the signed-in user. The joined tab should
     * therefore show 7 and 4, and the made tab should show 8.
     */
    private static final String ACTIVITIES = "{\"activities\":["
            + "{\"activityid\":7,\"activityname\":\"社区义诊\",\"activitydate\":\"2030-06-01\",\"activityadduser\":\"13800000002\","
            + "\"createdate\":\"2024-03-01 08:00:00\"},"
            + "{\"activityid\":8,\"activityname\":\"我办的读书会\",\"activitydate\":\"2030-07-01\",\"activityadduser\":\"" + ME + "\","
            + "\"activityadduserid\":1,\"createdate\":\"2024-03-05 08:00:00\"}],"
            + "\"activityjoins\":[{\"activityid\":7,\"joinuserid\":1,\"adddate\":\"2024-03-02 08:00:00\"},"
            + "{\"activityid\":7,\"joinuserid\":2,\"adddate\":\"2024-03-02 09:00:00\"}],"
            + "\"campaigns\":[{\"id\":4,\"areadepartid\":\"210203\",\"title\":\"社区清洁日\",\"startdate\":\"2030-05-01\"}],"
            + "\"campaignjoins\":[{\"infoid\":4,\"username\":\"" + ME + "\",\"createdate\":\"2024-03-03 08:00:00\"}]}";

    @Test
    public void activitiesJoinedAndMadeOpenTheirDetails() {
        signIn(false, "张三", "");
        server.load(OTHER);
        server.load(ACTIVITIES);
        MineHaveActivity mine = open(MineHaveActivity.class, intent(MineHaveActivity.class));
        View joined = page(mine, MineHaveJoinFragment.class);
        waitFor(() -> rows(joined) == 2);
        // The joined tab fills from two lists, so the test waits after the 2 rows appear until
        // both answers are in, and only then checks the row order.
        settle();
        assertEquals("社区清洁日", rowText(joined, 0, R.id.txt_ttile));
        // The campaign row has no state button, while activity rows can have one, as the made tab
        // shows.
        assertEquals(View.GONE, row(joined, 0).findViewById(R.id.btn_state).getVisibility());

        row(joined, 1).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(HaveDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        ActivityInfo info = (ActivityInfo) detail.intent.getSerializableExtra("activity_item");
        assertEquals(7, info.getActivityid());
        assertEquals(4, info.getState());
        row(joined, 0).performClick();
        detail = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(CampaignDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // Campaign rows open CampaignDetailActivity with the campaign item, while activity rows
        // open HaveDetailActivity with an ActivityInfo.
        assertEquals(4, ((XigangCampaignListRetInfo.CampaignListItemInfo) detail.intent.getSerializableExtra("itemInfo")).getInfoid());

        tab(mine, 1);
        // The made tab is a second instance of the joined-tab fragment class, picked by index 1.
        View made = page(mine, MineHaveJoinFragment.class, 1);
        waitFor(() -> rows(made) == 1);
        assertEquals("我办的读书会", rowText(made, 0, R.id.txt_ttile));
        assertEquals(View.VISIBLE, row(made, 0).findViewById(R.id.btn_state).getVisibility());
        assertEquals("已通过", rowText(made, 0, R.id.btn_state));

        // tab 1 picked before the first lists came back: each tab still gets the list it asked for
        PausedExecutorService held = holdRequests();
        MineHaveActivity again = open(MineHaveActivity.class, intent(MineHaveActivity.class));
        tab(again, 1);
        held.runAll();
        waitFor(() -> rows(page(again, MineHaveJoinFragment.class)) == 2 && rows(page(again, MineHaveJoinFragment.class, 1)) == 1);
    }

    @Test
    public void aCompanySeesTheActivitiesItMade() {
        // Passing true signs in a company. Its activity screen hides the tab strip and shows only
        // the made list through MineHaveSendFragment.
        signIn(true, "王经理", "");
        server.load(OTHER);
        server.load(ACTIVITIES);
        MineHaveActivity mine = open(MineHaveActivity.class, intent(MineHaveActivity.class));
        assertEquals(View.GONE, mine.findViewById(R.id.gridview_tab).getVisibility());
        View made = page(mine, MineHaveSendFragment.class);
        waitFor(() -> rows(made) == 1);
        assertEquals("我办的读书会", rowText(made, 0, R.id.txt_ttile));
    }

    @Test
    public void suggestionsOfHomeAndDistrictOpenTheirOwnDetails() {
        signIn(false, "张三", "");
        // Home suggestion 20 is the signed-in user's and has a reply in hfcontent, so it shows
        // 已回复. Suggestion 21 belongs to the other user and is left out. District suggestion 6 has
        // flag "0" and shows 待回复. The district row, dated 04-02, comes before the home row, dated
        // 04-01.
        server.load("{\"news\":[{\"infoid\":20,\"tablename\":\"KS_U_tns\",\"channelid\":9,\"classid\":12,\"title\":\"修一修小区路灯\","
                + "\"adddate\":\"2024-04-01 09:00:00\",\"copyfrom\":\"张三\",\"username\":\"" + ME + "\",\"hfcontent\":\"已安排维修\"},"
                + "{\"infoid\":21,\"tablename\":\"KS_U_tns\",\"channelid\":9,\"classid\":12,\"title\":\"别人的建议\","
                + "\"adddate\":\"2024-04-03 09:00:00\",\"username\":\"13800000002\"}],"
                + "\"suggestions\":[{\"id\":6,\"areadepartid\":\"210203\",\"username\":\"" + ME + "\",\"title\":\"增设公交站\","
                + "\"createdate\":\"2024-04-02 09:00:00\",\"flag\":\"0\",\"classid\":3}]}");
        MineSuggestionActivity mine = open(MineSuggestionActivity.class, intent(MineSuggestionActivity.class));
        waitFor(() -> rows(root(mine)) == 2);
        assertEquals("增设公交站", rowText(root(mine), 0, R.id.txt_ttile));
        assertEquals("待回复", rowText(root(mine), 0, R.id.btn_state));
        assertEquals("已回复", rowText(root(mine), 1, R.id.btn_state));

        row(root(mine), 1).performClick();
        NewsItemInfo home = (NewsItemInfo) started(mine, SuggestionDetailActivity.class).getSerializableExtra("newsInfo");
        assertEquals(20, home.getInfoid());
        assertEquals(9, home.getChannelid());
        // The home detail receives the signed-in user as pinglunuser.
        assertEquals(ME, home.getPinglunuser());
        row(root(mine), 0).performClick();
        ShadowActivity.IntentForResult district = shadowOf(mine).getNextStartedActivityForResult();
        // District suggestions open a different class that shares the simple name
        // SuggestionDetailActivity, so the full class name is compared.
        assertEquals(com.cyvadex.elinkheart.activity.xigang.suggestion.SuggestionDetailActivity.class.getName(),
                district.intent.getComponent().getClassName());
        assertEquals(6, ((XigangSuggestionListRetInfo.SuggestionListItemInfo) district.intent
                .getSerializableExtra("itemInfo")).getInfoid());
    }

    @Test
    public void readingsOpenTheArticleRead() {
        signIn(false, "张三", "");
        // Both readings point at news 30, but only one is the signed-in user's, so the list has 1
        // row.
        server.load("{\"news\":[{\"infoid\":30,\"tablename\":\"KS_U_tns\",\"channelid\":9,\"classid\":14,\"title\":\"春\","
                + "\"defaultpic\":\"/UploadFiles/c.jpg\",\"copyfrom\":\"编辑部\"}],"
                + "\"readings\":[{\"newsid\":30,\"username\":\"" + ME + "\",\"adddate\":\"2024-05-01 10:00:00\"},"
                + "{\"newsid\":30,\"username\":\"13800000002\",\"adddate\":\"2024-05-02 10:00:00\"}]}");
        MineReadingActivity mine = open(MineReadingActivity.class, intent(MineReadingActivity.class));
        waitFor(() -> rows(root(mine)) == 1);
        assertEquals("春", rowText(root(mine), 0, R.id.txt_ttile));
        // The date shown is the signed-in user's reading time, not the article's date and not the
        // other user's reading.
        assertEquals("2024-05-01 10:00:00", rowText(root(mine), 0, R.id.txt_date));

        row(root(mine), 0).performClick();
        NewsItemInfo article = (NewsItemInfo) started(mine, ReadingDetailActivity.class).getSerializableExtra("newsInfo");
        assertEquals(30, article.getInfoid());
        assertEquals("KS_U_tns", article.getTablename());
    }

    /** My readings' next page, after a pull for it failed offline. */
    @Test
    public void readingsNextPageComesAfterAFailedPull() {
        signIn(false, "张三", "");
        server.load("{\"news\":[{\"infoid\":30,\"classid\":14,\"title\":\"春\"}],\"readings\":["
                + elevenRows("{\"newsid\":30,\"username\":\"" + ME + "\"}") + "]}");
        // The readings screen and the company's made-activities list are run through the same
        // next-page check.
        MineReadingActivity reading = open(MineReadingActivity.class, intent(MineReadingActivity.class));
        nextPageAfterAnOfflinePull(root(reading));
    }

    /** A company's activities' next page, after a pull for it failed offline. */
    @Test
    public void companyActivitiesNextPageComesAfterAFailedPull() {
        signIn(true, "王经理", "");
        // Every activity here is added by the signed-in user, so all of them belong in the
        // company's made list.
        server.load("{\"activities\":[" + elevenRows("{\"activityname\":\"活动\",\"activityadduser\":\"" + ME + "\"}") + "]}");
        MineHaveActivity mine = open(MineHaveActivity.class, intent(MineHaveActivity.class));
        nextPageAfterAnOfflinePull(page(mine, MineHaveSendFragment.class));
    }

    @Test
    public void commentsComeTenAPageWithTheirReviewState() {
        signIn(false, "张三", "");
        StringBuilder json = new StringBuilder("{\"comments\":[");
        // Builds comments 评论1 to 评论11, dated 2024-06-01 to 2024-06-11 through the %02d day. Only
        // comment 11 carries verify 0.
        for (int i = 1; i <= 11; i++) {
            json.append("{\"channelid\":6,\"infoid\":5,\"username\":\"" + ME + "\",\"content\":\"评论").append(i)
                    .append("\",\"adddate\":\"2024-06-").append(String.format("%02d", i)).append(" 09:00:00\"")
                    .append(i == 11 ? ",\"verify\":0" : "").append("},");
        }
        // The other user's comment is dropped and the district comment dated 2024-07-01 is added,
        // giving 1 + 11 = 12 rows in all.
        json.append("{\"channelid\":6,\"infoid\":5,\"username\":\"13800000002\",\"content\":\"别人的\"}],"
                + "\"xgcomments\":[{\"channelid\":\"1000002\",\"infoid\":9,\"username\":\"" + ME + "\","
                + "\"content\":\"区里的评论\",\"adddate\":\"2024-07-01 09:00:00\"}]}");
        server.load(json.toString());
        MineCommentActivity mine = open(MineCommentActivity.class, intent(MineCommentActivity.class));
        waitFor(() -> rows(root(mine)) == 10);
        assertEquals("区里的评论", rowText(root(mine), 0, R.id.txt_ttile));
        // The district comment has no verify field and shows 已通过, while 评论11 with verify 0 shows
        // 待审核.
        assertEquals("已通过", rowText(root(mine), 0, R.id.btn_state));
        assertEquals("评论11", rowText(root(mine), 1, R.id.txt_ttile));
        assertEquals("待审核", rowText(root(mine), 1, R.id.btn_state));

        pullUp((PullToRefreshScrollView) mine.findViewById(R.id.pulltorefresh));
        // The pull-up loads the last 2 rows, and the oldest comment, 评论1, ends up at index 11.
        waitFor(() -> rows(root(mine)) == 12);
        assertEquals("评论1", rowText(root(mine), 11, R.id.txt_ttile));
    }

    @Test
    public void pointsByRuleWithRankAndTheRules() {
        signIn(false, "张三", "");
        server.load(OTHER);
        // Rule 11 is worth 2 points and rule 12 is worth 1. The signed-in user has scores 11, 11
        // and 12 for 2 + 2 + 1 = 5. The other user has 11 three times for 6. So the signed-in user
        // ranks 2 of 2, and the share row shows 2 times for 4 points.
        server.load("{\"scorerules\":[{\"id\":11,\"function\":\"分享文章\",\"msg\":\"每次分享\",\"score\":2},"
                + "{\"id\":12,\"function\":\"发表评论\",\"msg\":\"每条评论\",\"score\":1}],\"scores\":["
                + "{\"username\":\"" + ME + "\",\"scoreid\":\"11\"},{\"username\":\"" + ME + "\",\"scoreid\":\"11\"},"
                + "{\"username\":\"" + ME + "\",\"scoreid\":\"12\"},{\"username\":\"13800000002\",\"scoreid\":\"11\"},"
                + "{\"username\":\"13800000002\",\"scoreid\":\"11\"},{\"username\":\"13800000002\",\"scoreid\":\"11\"}]}");
        MineIntergralActivity mine = open(MineIntergralActivity.class, intent(MineIntergralActivity.class));
        waitFor(() -> rows(root(mine)) == 2);
        assertEquals("张三", text(mine, R.id.txt_name));
        assertEquals("5分", text(mine, R.id.txt_score));
        assertEquals("2", text(mine, R.id.txt_rank));
        assertEquals("共2人参与排名", text(mine, R.id.txt_all));
        assertEquals("分享文章", rowText(root(mine), 0, R.id.txt_ttile));
        assertEquals("2", rowText(root(mine), 0, R.id.txt_number));
        assertEquals("4分", rowText(root(mine), 0, R.id.txt_score));

        click(mine, R.id.txt_rule);
        IntegralRuleActivity rules = open(IntegralRuleActivity.class, started(mine, IntegralRuleActivity.class));
        waitFor(() -> rows(root(rules)) == 2);
        // The rules list numbers its rows from 1, so the second rule's index reads "2".
        assertEquals("2", rowText(root(rules), 1, R.id.txt_index));
        assertEquals("发表评论", rowText(root(rules), 1, R.id.txt_content));
        assertEquals("每条评论", rowText(root(rules), 1, R.id.txt_type));
        assertEquals("1分", rowText(root(rules), 1, R.id.txt_score));
    }
}
