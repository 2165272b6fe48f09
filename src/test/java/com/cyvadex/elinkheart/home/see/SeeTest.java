/*
 * Drives the home area's three-tab see screen against the test server: the score ranking, surveys
 * that can be answered once and polls that can be voted in once. Each test loads its data before
 * opening the screen through openSee, switches tab, reads that tab's fragment view and waits for
 * its rows. Survey and poll rows start their detail screen for a result with request code 103. The
 * test opens that detail from the recorded Intent, finishes it and hands its result back to the
 * list, which is then expected to show the done state. Reopening the detail checks that saving is
 * hidden and the earlier answers come back.
 */
package com.cyvadex.elinkheart.home.see;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.see.InvestigationFragment;
import com.cyvadex.elinkheart.activity.home.see.QuestionDetailActivity;
import com.cyvadex.elinkheart.activity.home.see.RankFragment;
import com.cyvadex.elinkheart.activity.home.see.SeeActivity;
import com.cyvadex.elinkheart.activity.home.see.VoteDetailActivity;
import com.cyvadex.elinkheart.activity.home.see.VoteFragment;
import com.cyvadex.elinkheart.component.PictureScanPopup;
import com.cyvadex.elinkheart.home.have.PartScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** view-ranking, browse-surveys, answer-survey, browse-votes, vote-in-poll. */
public class SeeTest extends PartScreenTest {

    /**
     * SeeActivity as the home tile opens it, with the server holding data, once its first tab has
     * shown the ranking (a reply goes to the tab shown when it comes).
     */
    private SeeActivity openSee(String data) {
        // Data is loaded before the screen opens, because the first tab's request goes out as soon
        // as that tab is shown.
        signIn();
        server.load(data);
        final SeeActivity see = open(SeeActivity.class, intent(SeeActivity.class));
        // The signed-in user's name in the header shows that the ranking reply has arrived.
        waitFor(() -> "张三".equals(text(see, R.id.txt_name)));
        return see;
    }

    @Test
    public void showsTheRankingAndMyPlace() {
        // Builds six score rows, all for rule 11 worth 10 points: user 2 gets 30, user 3 gets 20,
        // user 4 gets 10 and user 5 none. Each row starts with a comma, and substring(1) drops the
        // first one so the JSON array is well formed.
        String scores = "";
        for (String user : new String[] {"2", "2", "2", "3", "3", "4"}) {
            scores += ",{\"username\":\"1380000000" + user + "\",\"scoreid\":11}";
        }
        // With the signed-in 张三 at 0 there are 5 participants. 赵一 (30), 钱二 (20) and 孙三 (10) take
        // the three top places, leaving 张三 and 李四 at 0 as the two list rows, 张三 first at place 4.
        // Only 孙三 has a groupid, and the third place's role badge is expected to be visible.
        final SeeActivity see = openSee("{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"赵一\"},"
                + "{\"id\":3,\"username\":\"13800000003\",\"realname\":\"钱二\"},"
                + "{\"id\":4,\"username\":\"13800000004\",\"realname\":\"孙三\",\"groupid\":2},"
                + "{\"id\":5,\"username\":\"13800000005\",\"realname\":\"李四\"}],"
                + "\"scorerules\":[{\"id\":11,\"function\":\"分享\",\"score\":10}],\"scores\":[" + scores.substring(1) + "]}");
        final View rank = page(see, RankFragment.class);
        waitFor(() -> rows(rank) == 2);
        assertEquals("张三", text(see, R.id.txt_name));
        assertEquals("排名：4", text(see, R.id.txt_rank));
        assertEquals("参与人数：5人", text(see, R.id.txt_num));
        assertEquals("积分：0", text(see, R.id.txt_score));
        assertEquals("赵一", text(see, R.id.txt_one_name));
        assertEquals("积分：20", text(see, R.id.txt_two_score));
        assertEquals("孙三", text(see, R.id.txt_three_name));
        assertEquals(View.VISIBLE, see.findViewById(R.id.img_three_role).getVisibility());
        assertEquals("4", rowText(rank, 0, R.id.btn_rank));
        assertEquals("张三", rowText(rank, 0, R.id.txt_name));
        assertEquals("李四", rowText(rank, 1, R.id.txt_name));
    }

    @Test
    public void answersASurveyOnce() {
        // One survey with two questions whose options are split on &: the first is type 1 and
        // required, the second type 2 and optional.
        final SeeActivity see = openSee("{\"questionnaires\":[{\"survey_id\":1,\"survey_name\":\"满意度调查\",\"survey_description\":\"请作答\","
                + "\"survey_author\":\"编辑部\",\"survey_dateover\":\"2099-12-31\",\"questions\":["
                + "{\"question_content\":\"满意吗？\",\"question_type\":1,\"question_must\":1,\"question_answer\":\"满意&一般&不满意\"},"
                + "{\"question_content\":\"常用栏目\",\"question_type\":2,\"question_must\":0,\"question_answer\":\"新闻&活动&问答\"}]}]}");
        tab(see, 1);
        final View surveys = page(see, InvestigationFragment.class);
        waitFor(() -> rows(surveys) == 1);
        assertEquals("满意度调查", rowText(surveys, 0, R.id.txt_ttile));
        assertEquals("未完成", rowText(surveys, 0, R.id.btn_state));

        ShadowActivity.IntentForResult next = tapSurvey(see, surveys);
        final QuestionDetailActivity detail = open(QuestionDetailActivity.class, next.intent);
        waitFor(() -> rows(root(detail)) == 2);
        assertEquals("来源：编辑部", text(detail, R.id.txt_unit));
        // Saving with nothing chosen is refused with a toast that names question 1 as required.
        click(detail, R.id.btn_save);
        assertEquals("问题1为必答题，请选择答案！", lastToast());

        // Question 1 gets its second option and question 2 its first and third; reopened, question
        // 1's second and question 2's third are expected selected and question 2's second not.
        option(detail, 0, 1).performClick();
        option(detail, 1, 0).performClick();
        option(detail, 1, 2).performClick();
        type(detail, R.id.txt_remark, "很好");
        click(detail, R.id.btn_save);
        waitFor(detail::isFinishing);
        // The detail finishes with RESULT_OK, which is handed back to the list by hand so it
        // refreshes and shows the survey as done.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(see).receiveResult(next.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(surveys) == 1 && "已完成".equals(rowText(surveys, 0, R.id.btn_state)));

        // Reopened, the survey hides its save button and shows the saved remark and choices.
        final QuestionDetailActivity again = open(QuestionDetailActivity.class, tapSurvey(see, surveys).intent);
        waitFor(() -> rows(root(again)) == 2);
        assertEquals(View.GONE, again.findViewById(R.id.btn_save).getVisibility());
        assertEquals("很好", text(again, R.id.txt_remark));
        assertTrue(option(again, 0, 1).findViewById(R.id.img_selected).isSelected());
        assertFalse(option(again, 1, 1).findViewById(R.id.img_selected).isSelected());
        assertTrue(option(again, 1, 2).findViewById(R.id.img_selected).isSelected());
    }

    /**
     * Taps the first row and expects QuestionDetailActivity to start for a result with request
     * code 103; the returned record supplies both the Intent to open and the one that
     * receiveResult answers.
     */
    private static ShadowActivity.IntentForResult tapSurvey(SeeActivity see, View surveys) {
        row(surveys, 0).performClick();
        ShadowActivity.IntentForResult next = shadowOf(see).getNextStartedActivityForResult();
        assertEquals(QuestionDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(103, next.requestCode);
        return next;
    }

    /** The shown row of an option of a question. */
    private static View option(Activity detail, int question, int option) {
        // Reads the question's row from the outer list and the option from the nested list inside
        // it; getChildAt counts only the views that are shown, so both lists must already be laid
        // out.
        View row = ((ListView) detail.findViewById(R.id.my_listview)).getChildAt(question);
        return ((ListView) row.findViewById(R.id.my_listview)).getChildAt(option);
    }

    @Test
    public void votesInAPoll() {
        // Three items, the third a picture item with a pic; one existing vote by user 2 for item
        // 12 gives the second row a count of 1.
        final SeeActivity see = openSee("{\"votes\":[{\"voteid\":1,\"subject\":\"最喜欢的栏目\",\"begindate\":\"2024-01-01\",\"expiredate\":\"2099-12-31\","
                + "\"votecontent\":\"<p>请选择</p>\",\"votetype\":1,\"items\":[{\"itemid\":11,\"itemname\":\"即时汇报\",\"itemtype\":0},"
                + "{\"itemid\":12,\"itemname\":\"微吾门\",\"itemtype\":0},"
                + "{\"itemid\":13,\"itemname\":\"照片\",\"itemtype\":2,\"pic\":\"/UploadFiles/p.png\"}]}],"
                + "\"votecasts\":[{\"voteid\":1,\"itemid\":12,\"username\":\"13800000002\"}]}");
        tab(see, 2);
        final View votes = page(see, VoteFragment.class);
        waitFor(() -> rows(votes) == 1);
        assertEquals("最喜欢的栏目", rowText(votes, 0, R.id.txt_ttile));
        assertEquals("未参与", rowText(votes, 0, R.id.btn_state));

        ShadowActivity.IntentForResult next = tapVote(see, votes);
        final VoteDetailActivity detail = open(VoteDetailActivity.class, next.intent);
        // The vote content is HTML, so its rendered text is trimmed before comparing.
        waitFor(() -> rows(root(detail)) == 3);
        assertEquals("开始时间：2024-01-01", text(detail, R.id.txt_start));
        assertEquals("请选择", text(detail, R.id.txt_desc).trim());
        assertEquals("1人", rowText(root(detail), 1, R.id.txt_num));
        // Tapping the picture item's image area is expected to open a PictureScanPopup.
        row(root(detail), 2).findViewById(R.id.linear_img).performClick();
        assertTrue(popup() instanceof PictureScanPopup && popup().isShowing());
        popup().dismiss();
        // Saving with no option chosen shows a choose-an-option toast.
        click(detail, R.id.btn_save);
        assertEquals("请选择选项!", lastToast());

        // Choosing the first item and saving is expected to finish the detail with a success
        // toast; the detail's own result code is then passed back so the list shows the poll as
        // joined.
        row(root(detail), 0).performClick();
        click(detail, R.id.btn_save);
        waitFor(detail::isFinishing);
        assertEquals("投票成功", lastToast());
        shadowOf(see).receiveResult(next.intent, shadowOf(detail).getResultCode(), null);
        waitFor(() -> rows(votes) == 1 && "已参与".equals(rowText(votes, 0, R.id.btn_state)));

        // Reopened, the poll hides saving; the chosen first item counts 1 and is marked, the
        // second is not.
        final VoteDetailActivity again = open(VoteDetailActivity.class, tapVote(see, votes).intent);
        waitFor(() -> rows(root(again)) == 3);
        assertEquals(View.GONE, again.findViewById(R.id.btn_save).getVisibility());
        assertEquals("1人", rowText(root(again), 0, R.id.txt_num));
        assertTrue(row(root(again), 0).findViewById(R.id.img_selected).isSelected());
        assertFalse(row(root(again), 1).findViewById(R.id.img_selected).isSelected());
    }

    /**
     * Does for VoteDetailActivity what tapSurvey does for surveys, with the same request code 103.
     */
    private static ShadowActivity.IntentForResult tapVote(SeeActivity see, View votes) {
        row(votes, 0).performClick();
        ShadowActivity.IntentForResult next = shadowOf(see).getNextStartedActivityForResult();
        assertEquals(VoteDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(103, next.requestCode);
        return next;
    }
}
