/*
 * Exercises the ask section: the experts tab, an expert's answered questions, asking an expert,
 * the public questions tab, a question's answers, answering, and posting a public question. Every
 * test signs in and loads DATA, then calls openAsk, which waits for the experts tab to fill.
 * openExpert goes from that list into an expert's page and waits for a given number of rows. Each
 * posting or answering step is checked three ways: the empty-input toast first, then the success
 * toast, and finally reopening the list to count one more row.
 */
package com.cyvadex.elinkheart.home.ask;

import android.view.View;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.ask.AskDetailActivity;
import com.cyvadex.elinkheart.activity.home.ask.AskExpertFragment;
import com.cyvadex.elinkheart.activity.home.ask.AskListActivity;
import com.cyvadex.elinkheart.activity.home.ask.AskOrdinaryDetailActivity;
import com.cyvadex.elinkheart.activity.home.ask.AskOrdinaryFragment;
import com.cyvadex.elinkheart.activity.home.ask.AskPostActivity;
import com.cyvadex.elinkheart.activity.home.ask.QuestionActivity;
import com.cyvadex.elinkheart.home.have.PartScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** browse-experts, view-expert-qa, ask-expert, browse-questions, view-question-answers, answer-question, post-question. */
public class AskTest extends PartScreenTest {

    /**
     * Topic 1 is addressed to expert 1 (askuserid 1) and answered by an expert post (iszj 1).
     * Topic 2 is public (askuserid 0) and has two posts, from users 2 and 3.
     */
    private static final String DATA = "{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\"},"
            + "{\"id\":3,\"username\":\"13800000003\",\"realname\":\"王五\",\"groupid\":2}],"
            + "\"experts\":[{\"zjid\":1,\"realname\":\"王专家\",\"danwei\":\"研究院\",\"intro\":\"擅长劳动纠纷与合同法\",\"userface\":\"\"}],"
            + "\"asktopics\":[{\"topicid\":1,\"userid\":2,\"title\":\"专家问题\",\"content\":\"怎么办？\",\"askuserid\":1,"
            + "\"adddate\":\"2024-05-01 10:00:00\"},{\"topicid\":2,\"userid\":2,\"title\":\"公共问题\",\"content\":\"<p>停车难</p>\","
            + "\"askuserid\":0,\"adddate\":\"2024-05-02 10:00:00\"}],"
            + "\"askposts\":[{\"topicid\":1,\"content\":\"<p>这样办</p>\",\"iszj\":1,\"adddate\":\"2024-05-03 10:00:00\"},"
            + "{\"topicid\":2,\"userid\":2,\"content\":\"同问\",\"adddate\":\"2024-05-03 11:00:00\"},"
            + "{\"topicid\":2,\"userid\":3,\"content\":\"已解决\",\"adddate\":\"2024-05-04 11:00:00\"}]}";

    /** AskListActivity as the home tile opens it, once its experts tab is filled. */
    private AskListActivity openAsk() {
        final AskListActivity ask = open(AskListActivity.class, intent(AskListActivity.class));
        // DATA holds one expert, so one row means the tab has loaded.
        waitFor(() -> rows(page(ask, AskExpertFragment.class)) == 1);
        return ask;
    }

    private AskDetailActivity openExpert(AskListActivity ask, int answers) {
        row(page(ask, AskExpertFragment.class), 0).performClick();
        final AskDetailActivity expert = open(AskDetailActivity.class, nextScreen(ask));
        waitFor(() -> rows(root(expert)) == answers);
        return expert;
    }

    @Test
    public void listsExpertsShowsTheirAnswersAndAsksOne() {
        signIn();
        server.load(DATA);
        AskListActivity ask = openAsk();
        View experts = page(ask, AskExpertFragment.class);
        assertEquals("王专家", rowText(experts, 0, R.id.txt_name));
        // The row shows the expert's unit in its txt_answer_time view and the intro in
        // txt_content.
        assertEquals("研究院", rowText(experts, 0, R.id.txt_answer_time));
        assertEquals("擅长劳动纠纷与合同法", rowText(experts, 0, R.id.txt_content));

        AskDetailActivity expert = openExpert(ask, 1);
        assertEquals("擅长劳动纠纷与合同法", text(expert, R.id.txt_title));
        assertEquals("专家问题", rowText(root(expert), 0, R.id.txt_content));
        assertEquals("李四", rowText(root(expert), 0, R.id.txt_name));
        // The expert's HTML answer appears as plain text under the question.
        assertEquals("这样办", rowText(root(expert), 0, R.id.txt_item_content).trim());

        click(expert, R.id.btn_add);
        ShadowActivity.IntentForResult next = shadowOf(expert).getNextStartedActivityForResult();
        // Asking an expert is started with request code 1.
        assertEquals(1, next.requestCode);
        final AskPostActivity post = open(AskPostActivity.class, next.intent);
        // linear_post, which holds the title field, stays hidden when asking an expert;
        // postsAPublicQuestion expects it shown.
        assertEquals(View.GONE, post.findViewById(R.id.linear_post).getVisibility());
        submit(post);
        assertEquals("请输入问题内容", lastToast());
        type(post, R.id.edit_content, "能否上门指导？");
        submit(post);
        waitFor(post::isFinishing);
        assertEquals("提问成功", lastToast());

        expert = openExpert(ask, 2);
        assertEquals("能否上门指导？", rowText(root(expert), 0, R.id.txt_content));
        // The new question is row 0, above topic 1, and has no answer yet, so its answer block is
        // hidden.
        assertEquals(View.GONE, row(root(expert), 0).findViewById(R.id.linear_answer).getVisibility());
    }

    @Test
    public void listsQuestionsShowsAnswersAndAnswersOne() {
        signIn();
        server.load(DATA);
        AskListActivity ask = openAsk();
        tab(ask, 1);
        final View questions = page(ask, AskOrdinaryFragment.class);
        // Only topic 2 is public, so the questions tab settles at one row.
        waitFor(() -> rows(questions) == 1);
        assertEquals("公共问题", rowText(questions, 0, R.id.txt_title));
        // The row shows the later of topic 2's two posts, both its writer and its text.
        assertEquals("王五", rowText(questions, 0, R.id.txt_name));
        assertEquals("已解决", rowText(questions, 0, R.id.txt_content));

        row(questions, 0).performClick();
        Intent opened = nextScreen(ask);
        final AskOrdinaryDetailActivity detail = open(AskOrdinaryDetailActivity.class, opened);
        waitFor(() -> rows(root(detail)) == 2);
        assertEquals("公共问题", text(detail, R.id.txt_title));
        assertEquals("停车难", text(detail, R.id.txt_content).trim());
        // The count reflects topic 2's two posts.
        assertEquals("2个回答", text(detail, R.id.txt_num));
        // Row 0 is the earlier post, so the answers run oldest first here, while the list row
        // shows the latest.
        assertEquals("李四", rowText(root(detail), 0, R.id.txt_name));

        click(detail, R.id.btn_add);
        final QuestionActivity answer = open(QuestionActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
        submit(answer);
        assertEquals("请输入回答内容", lastToast());
        type(answer, R.id.edit_content, "我也遇到过");
        submit(answer);
        waitFor(answer::isFinishing);
        assertEquals("回答成功", lastToast());

        // Reopening with the same intent reloads the answers; the new answer comes third, under
        // the signed-in user's name.
        final AskOrdinaryDetailActivity again = open(AskOrdinaryDetailActivity.class, opened);
        waitFor(() -> rows(root(again)) == 3);
        assertEquals("我也遇到过", rowText(root(again), 2, R.id.txt_content));
        assertEquals("张三", rowText(root(again), 2, R.id.txt_name));
    }

    @Test
    public void postsAPublicQuestion() {
        signIn();
        server.load(DATA);
        AskListActivity ask = openAsk();
        tab(ask, 1);
        final View questions = page(ask, AskOrdinaryFragment.class);
        waitFor(() -> rows(questions) == 1);
        questions.findViewById(R.id.btn_add).performClick();
        final AskPostActivity post = open(AskPostActivity.class, shadowOf(ask).getNextStartedActivityForResult().intent);
        assertEquals(View.VISIBLE, post.findViewById(R.id.linear_post).getVisibility());
        type(post, R.id.txt_title, "路灯坏了");
        submit(post);
        // A title alone is not enough; submit still asks for the content.
        assertEquals("请输入问题内容", lastToast());
        type(post, R.id.txt_content, "小区路灯不亮");
        submit(post);
        waitFor(post::isFinishing);
        assertEquals("提问成功", lastToast());

        ask = openAsk();
        tab(ask, 1);
        final View again = page(ask, AskOrdinaryFragment.class);
        waitFor(() -> rows(again) == 2);
        assertEquals("路灯坏了", rowText(again, 0, R.id.txt_title));
        // The new question sits above topic 2 and, having no answers, hides its answer block.
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.linear_answer).getVisibility());
    }
}
