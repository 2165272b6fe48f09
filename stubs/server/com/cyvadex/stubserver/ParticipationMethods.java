/*
 * Stand-in for the app's server (not the real one): the methods of the home area's activities,
 * rankings, surveys, polls, questions to experts and joining.
 */
package com.cyvadex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Methods of activity/home/have, see, ask and join:
 *   activitylist, ishaveactivity, getactivityInfo, joinactivitynew, channelactivity,
 *   addactivitynew, getranking, GetQuestionnaireList, GetQuestionnaireContext, addAnswer,
 *   getvotelist, getvoteinfo, setvote, getexpertslist, expertsasklist, getasktopiclist,
 *   getasktopicinfo, addasktopic, answeraskpost, adduser, getweixinintro, addzaixiantougao
 * Editor tables in the data file: votes, questionnaires, experts, wechats, activities.
 *   activities {activityid, activityname, activitycontent, activityaddress, activitydate,
 *     activityenddate ("yyyy-MM-dd[ HH:mm[:ss]]"), activityadduser, activityzhuban,
 *     activityadduserid, activityhits, createdate}; a row's state (0 not begun, 1 under way,
 *     2 over) follows from its dates and the clock.
 *   votes {voteid, subject, begindate, expiredate, votecontent, votetype (1 one choice, 2 several),
 *     items: [{itemid, itemname, itemtype (0 text, 1 audio, 2 picture), pic, readname}]}
 *   questionnaires {survey_id, survey_name, survey_description, survey_author, survey_dateover,
 *     questions: [{question_content, question_type, question_must, question_answer ("a&b&c")}]}
 *   experts {zjid, realname, danwei, intro, userface, groupid}; wechats {weixinname, weixinpic,
 *     weixinintro}
 * Tables the app's posts fill: activityjoins {activityid, joinuserid, ...}, votecasts {voteid,
 *   itemid, username}, surveyanswers {survey_id, username, userdatum_result,
 *   userdatum_qitayijian}, asktopics {topicid, userid, title, content, askuserid (0 public, else
 *   the expert's zjid), adddate, hits}, askposts {topicid, userid, content, iszj (1: the expert's
 *   answer), adddate}, joinapplies, contributions.
 * The ranking orders the accounts by their points, as MineMethods' userscoreinfo counts them.
 */
final class ParticipationMethods {

	private ParticipationMethods() {
	}

	static void register(Router r) {
		r.add("activitylist", ParticipationMethods::activityList);
		r.add("ishaveactivity", req -> {
			Set<String> days = new LinkedHashSet<>();
			for (Map<String, Object> a : req.store.table("activities")) {
				days.add(cut(a.get("activitydate"), 10));
			}
			List<Object> rows = new ArrayList<>();
			for (String day : days) {
				rows.add(Store.row("activitydate", day));
			}
			return Reply.list(rows);
		});
		r.add("getactivityInfo", ParticipationMethods::activityInfo);
		r.add("joinactivitynew", ParticipationMethods::joinActivity);
		r.add("channelactivity", req -> {
			Map<String, Object> me = req.user();
			if (me == null) return Reply.fail("请先登录");
			int n = req.store.remove("activityjoins", j -> Store.same(j.get("activityid"), req.get("activityid"))
					&& Store.same(j.get("joinuserid"), me.get("id")));
			return n > 0 ? Reply.ok("已取消报名") : Reply.fail("您未报名该活动");
		});
		r.add("addactivitynew", ParticipationMethods::addActivity);
		r.add("getranking", ParticipationMethods::ranking);
		r.add("GetQuestionnaireList", req -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> s : newestFirst(req.store.table("questionnaires"))) {
				Map<String, Object> row = Reply.copy(s, "questions");
				row.put("survey_id", id(s, "survey_id"));
				row.put("survey_dateover", cut(s.get("survey_dateover"), req.getInt("adddatelen", 0)));
				row.put("survey_forme", answer(req, s) != null ? 1 : 0);
				rows.add(row);
			}
			return listReply(req.page(rows));
		});
		r.add("GetQuestionnaireContext", ParticipationMethods::questionnaire);
		r.add("addAnswer", ParticipationMethods::addAnswer);
		r.add("getvotelist", req -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> v : newestFirst(req.store.table("votes"))) {
				Map<String, Object> row = Reply.copy(v, "items", "votecontent");
				row.put("voteid", id(v, "voteid"));
				row.put("expiredate", cut(v.get("expiredate"), req.getInt("adddatelen", 0)));
				row.put("isvote", casts(req, v, null).isEmpty() ? 0 : 1);
				rows.add(row);
			}
			return listReply(req.page(rows));
		});
		r.add("getvoteinfo", ParticipationMethods::voteInfo);
		r.add("setvote", ParticipationMethods::setVote);
		r.add("getexpertslist", req -> {
			int len = req.getInt("introlen", 0);
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> e : req.store.table("experts")) {
				Map<String, Object> row = Reply.copy(e);
				row.put("zjid", id(e, "zjid"));
				String intro = Store.text(e.get("intro"));
				row.put("intro", len > 0 && intro.length() > len ? intro.substring(0, len) : intro);
				rows.add(row);
			}
			return listReply(req.page(rows));
		});
		r.add("expertsasklist", ParticipationMethods::expertTopics);
		r.add("getasktopiclist", ParticipationMethods::topicList);
		r.add("getasktopicinfo", ParticipationMethods::topicInfo);
		r.add("addasktopic", ParticipationMethods::addTopic);
		r.add("answeraskpost", ParticipationMethods::answerTopic);
		r.add("adduser", req -> {
			Map<String, Object> me = req.user();
			if (me == null) return Reply.fail("请先登录");
			if (req.get("addname").isEmpty() || req.get("danwei").isEmpty()) return Reply.fail("请填写姓名和工作单位");
			if (req.store.find("joinapplies", "userid", me.get("id")) != null) return Reply.fail("您已提交过申请");
			req.store.insert("joinapplies", Store.row("userid", me.get("id"), "username", me.get("username"),
					"addname", req.get("addname"), "sex", req.getInt("sex", 0), "danwei", req.get("danwei"),
					"tel", req.get("tel"), "adddate", Store.now()));
			return Reply.ok("申请已提交");
		});
		r.add("getweixinintro", req -> Reply.list(req.store.table("wechats")));
		r.add("addzaixiantougao", req -> {
			Map<String, Object> me = req.user();
			if (me == null) return Reply.fail("请先登录");
			for (String f : new String[] {"danwei", "zhiwu", "channelname", "classname", "content"}) {
				if (req.get(f).trim().isEmpty()) return Reply.fail("请将投稿信息填写完整");
			}
			Map<String, Object> row = Store.row("userid", me.get("id"), "adddate", Store.now());
			for (String f : new String[] {"username", "name", "danwei", "zhiwu", "tel", "channelname", "classname",
					"content", "pic"}) {
				row.put(f, req.get(f));
			}
			req.store.insert("contributions", row);
			return Reply.ok("投稿成功");
		});
	}

	// ---- activities

	private static Object activityList(Request req) {
		int state = req.getInt("state", 0);
		String day = req.get("nowdate");
		int len = req.getInt("adddatelen", 0);
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> a : newestFirst(req.store.table("activities"))) {
			int s = state(a);
			if (state == 3 ? !cut(a.get("activitydate"), 10).equals(day) : s != state) continue;
			rows.add(Store.row("activityid", id(a, "activityid"), "activityname", a.get("activityname"),
					"activitydate", cut(a.get("activitydate"), len), "activityzhuban", organiser(a),
					"number", number(req, a, req.get("userid")), "state", s));
		}
		return listReply(req.page(rows));
	}

	private static Object activityInfo(Request req) {
		Map<String, Object> a = activity(req);
		if (a == null) return Reply.fail("活动不存在");
		a.put("activityhits", Store.toInt(a.get("activityhits"), 0) + 1);
		int len = req.getInt("adddatelen", 0);
		Map<String, Object> creator = req.store.find("users", "id", a.get("activityadduserid"));
		List<Object> joined = new ArrayList<>();
		for (Map<String, Object> j : req.store.filter("activityjoins", "activityid", id(a, "activityid"))) {
			Map<String, Object> u = req.store.find("users", "id", j.get("joinuserid"));
			joined.add(Store.row("joinuserid", j.get("joinuserid"), "joinusername", u == null ? "" : u.get("username"),
					"realname", u == null ? j.get("realname") : u.get("realname"),
					"userface", u == null ? "" : Store.text(u.get("userface")), "groupid", u == null ? 0 : Store.toInt(u.get("groupid"), 0)));
		}
		Map<String, Object> m = Reply.of(a);
		m.put("activityid", id(a, "activityid"));
		m.put("activitydate", cut(a.get("activitydate"), len));
		m.put("activityenddate", cut(a.get("activityenddate"), len));
		m.put("activityzhuban", organiser(a));
		m.put("createdate", cut(a.containsKey("createdate") ? a.get("createdate") : a.get("activitydate"), 19));
		m.put("userrealname", creator == null ? Store.text(a.get("activityadduser")) : creator.get("realname"));
		m.put("number", number(req, a, req.get("userid")));
		m.put("data", joined);
		return m;
	}

	private static Object joinActivity(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		Map<String, Object> a = activity(req);
		if (a == null) return Reply.fail("活动不存在");
		if (state(a) == 2) return Reply.fail("活动已结束");
		if (number(req, a, me.get("id")) == 1) return Reply.fail("您已报名该活动");
		Map<String, Object> row = Store.row("activityid", id(a, "activityid"), "joinuserid", me.get("id"),
				"joinmess", req.get("joinmess"), "adddate", Store.now());
		for (String f : new String[] {"realname", "sex", "birthday", "danwei", "zhiwu", "dangpai"}) {
			row.put(f, req.get(f));
		}
		req.store.insert("activityjoins", row);
		return Reply.ok("报名成功");
	}

	private static Object addActivity(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		for (String f : new String[] {"activityname", "activitydate", "activityenddate", "activityaddress",
				"activitycontent", "zhuban"}) {
			if (req.get(f).trim().isEmpty()) return Reply.fail("请将活动信息填写完整");
		}
		if (norm(req.get("activitydate"), false).compareTo(norm(req.get("activityenddate"), true)) > 0) {
			return Reply.fail("开始时间不能晚于结束时间");
		}
		Map<String, Object> a = req.store.insert("activities", Store.row("activityname", req.get("activityname"),
				"activitydate", req.get("activitydate"), "activityenddate", req.get("activityenddate"),
				"activityaddress", req.get("activityaddress"), "activitycontent", req.get("activitycontent"),
				"activityzhuban", req.get("zhuban"), "activityadduser", me.get("username"),
				"activityadduserid", me.get("id"), "activityhits", 0, "createdate", Store.now()));
		a.put("activityid", a.get("id"));
		return Reply.ok("发布成功");
	}

	private static Map<String, Object> activity(Request req) {
		for (Map<String, Object> a : req.store.table("activities")) {
			if (Store.same(id(a, "activityid"), req.get("activityid"))) return a;
		}
		return null;
	}

	/** 0 not begun, 1 under way, 2 over. */
	private static int state(Map<String, Object> a) {
		String now = Store.now();
		if (now.compareTo(norm(a.get("activitydate"), false)) < 0) return 0;
		return now.compareTo(norm(a.get("activityenddate"), true)) <= 0 ? 1 : 2;
	}

	/** For the given user: 2 the activity is theirs, 1 they have joined it, 0 neither. */
	private static int number(Request req, Map<String, Object> a, Object userid) {
		if (Store.same(a.get("activityadduserid"), userid)) return 2;
		Object id = id(a, "activityid");
		return req.store.filter("activityjoins", j -> Store.same(j.get("activityid"), id)
				&& Store.same(j.get("joinuserid"), userid)).isEmpty() ? 0 : 1;
	}

	private static Object organiser(Map<String, Object> a) {
		return a.get("activityzhuban") != null ? a.get("activityzhuban") : Store.text(a.get("activityadduser"));
	}

	// ---- ranking

	private static Object ranking(Request req) {
		Map<String, Object> me = req.store.find("users", "username", req.get("username"));
		if (me == null) return Reply.fail("用户不存在");
		List<Map<String, Object>> users = new ArrayList<>(req.store.table("users"));
		Map<Object, Integer> scores = new HashMap<>();
		for (Map<String, Object> u : users) {
			scores.put(u.get("username"), MineMethods.total(req.store, u.get("username")));
		}
		Collections.sort(users, (a, b) -> scores.get(b.get("username")) - scores.get(a.get("username")));
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> u : req.page(users)) {
			rows.add(Store.row("realname", u.get("realname"), "score", scores.get(u.get("username")),
					"groupid", Store.toInt(u.get("groupid"), 0), "userface", Store.text(u.get("userface"))));
		}
		Map<String, Object> m = listReply(rows);
		m.put("realname", me.get("realname"));
		m.put("usercount", users.size());
		m.put("rownum", users.indexOf(me) + 1);
		m.put("score", scores.get(me.get("username")));
		m.put("groupid", Store.toInt(me.get("groupid"), 0));
		m.put("userface", Store.text(me.get("userface")));
		return m;
	}

	// ---- surveys

	private static Map<String, Object> survey(Request req) {
		for (Map<String, Object> s : req.store.table("questionnaires")) {
			if (Store.same(id(s, "survey_id"), req.get("survey_id"))) return s;
		}
		return null;
	}

	/** The asking user's answer to the survey, or null. */
	private static Map<String, Object> answer(Request req, Map<String, Object> s) {
		Map<String, Object> me = req.user();
		if (me == null) return null;
		List<Map<String, Object>> found = req.store.filter("surveyanswers", a -> Store.same(a.get("survey_id"),
				id(s, "survey_id")) && Store.same(a.get("username"), me.get("username")));
		return found.isEmpty() ? null : found.get(0);
	}

	private static Object questionnaire(Request req) {
		Map<String, Object> s = survey(req);
		if (s == null) return Reply.fail("问卷不存在");
		s.put("survey_hits", Store.toInt(s.get("survey_hits"), 0) + 1);
		Map<String, Object> mine = answer(req, s);
		Map<String, Object> m = Reply.of(s, "questions");
		m.put("survey_id", id(s, "survey_id"));
		m.put("survey_forme", mine != null ? 1 : 0);
		m.put("userdatum_result", mine != null ? mine.get("userdatum_result") : "");
		m.put("userdatum_qitayijian", mine != null ? mine.get("userdatum_qitayijian") : "");
		m.put("data", list(s.get("questions")));
		return m;
	}

	private static Object addAnswer(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		Map<String, Object> s = survey(req);
		if (s == null) return Reply.fail("问卷不存在");
		if (answer(req, s) != null) return Reply.fail("您已参与过该调查");
		List<Map<String, Object>> questions = list(s.get("questions"));
		String[] parts = req.get("AnswerString").split("\\|\\|\\|\\|", -1);
		if (parts.length != questions.size()) return Reply.fail("答案与问卷题目不符");
		for (int i = 0; i < parts.length; i++) {
			if (Store.toInt(questions.get(i).get("question_must"), 0) == 1 && (parts[i].isEmpty() || parts[i].equals("null"))) {
				return Reply.fail("问题" + (i + 1) + "为必答题，请选择答案！");
			}
		}
		req.store.insert("surveyanswers", Store.row("survey_id", id(s, "survey_id"), "username", me.get("username"),
				"userid", me.get("id"), "userdatum_result", req.get("AnswerString"),
				"userdatum_qitayijian", req.get("AnswerContent"), "adddate", Store.now()));
		return Reply.ok("提交成功");
	}

	// ---- polls

	private static Map<String, Object> vote(Request req) {
		for (Map<String, Object> v : req.store.table("votes")) {
			if (Store.same(id(v, "voteid"), req.get("voteid"))) return v;
		}
		return null;
	}

	/** The votes cast in the poll for itemid; with itemid null, those of the asking user. */
	private static List<Map<String, Object>> casts(Request req, Map<String, Object> v, Object itemid) {
		Map<String, Object> me = req.user();
		Object voteid = id(v, "voteid");
		return req.store.filter("votecasts", c -> Store.same(c.get("voteid"), voteid)
				&& (itemid != null ? Store.same(c.get("itemid"), itemid)
				: me != null && Store.same(c.get("username"), me.get("username"))));
	}

	private static Object voteInfo(Request req) {
		Map<String, Object> v = vote(req);
		if (v == null) {
			Map<String, Object> m = Reply.fail("投票不存在");
			m.put("votecontent", "");
			m.put("data", new ArrayList<Object>());
			return m;
		}
		int len = req.getInt("adddatelen", 0);
		List<Map<String, Object>> mine = casts(req, v, null);
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> item : list(v.get("items"))) {
			Map<String, Object> row = Reply.copy(item);
			row.put("votenum", casts(req, v, item.get("itemid")).size());
			boolean chosen = false;
			for (Map<String, Object> c : mine) {
				chosen |= Store.same(c.get("itemid"), item.get("itemid"));
			}
			row.put("isvote", chosen ? 1 : 0);
			items.add(row);
		}
		Map<String, Object> m = Reply.of(v, "items");
		m.put("begindate", cut(v.get("begindate"), len));
		m.put("expiredate", cut(v.get("expiredate"), len));
		m.put("allnum", req.store.filter("votecasts", "voteid", id(v, "voteid")).size());
		m.put("isinfovote", mine.isEmpty() ? 0 : 1);
		m.put("data", items);
		return m;
	}

	private static Object setVote(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		Map<String, Object> v = vote(req);
		if (v == null) return Reply.fail("投票不存在");
		if (Store.now().compareTo(norm(v.get("expiredate"), true)) > 0) return Reply.fail("投票已结束");
		if (!casts(req, v, null).isEmpty()) return Reply.fail("您已投过票");
		String[] ids = req.get("itemids").split("\\$\\$\\$");
		if (Store.toInt(v.get("votetype"), 0) == 1 && ids.length > 1) return Reply.fail("本投票只能选择一项");
		for (String itemid : ids) {
			boolean known = false;
			for (Map<String, Object> item : list(v.get("items"))) {
				known |= Store.same(item.get("itemid"), itemid);
			}
			if (!known) return Reply.fail("请选择选项!");
		}
		for (String itemid : ids) {
			req.store.insert("votecasts", Store.row("voteid", id(v, "voteid"), "itemid", itemid,
					"username", me.get("username"), "ip", req.get("ip"), "adddate", Store.now()));
		}
		return Reply.ok("投票成功");
	}

	// ---- questions

	private static Object expertTopics(Request req) {
		Map<String, Object> e = null;
		for (Map<String, Object> x : req.store.table("experts")) {
			if (Store.same(id(x, "zjid"), req.get("zjid"))) e = x;
		}
		if (e == null) return Reply.fail("专家不存在");
		int len = req.getInt("adddatelen", 0);
		List<Map<String, Object>> topics = newestFirst(req.store.filter("asktopics", "askuserid", req.get("zjid")));
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> t : req.page(topics)) {
			Map<String, Object> asker = req.store.find("users", "id", t.get("userid"));
			Map<String, Object> answer = null;
			for (Map<String, Object> p : req.store.filter("askposts", "topicid", id(t, "topicid"))) {
				if (Store.toInt(p.get("iszj"), 0) == 1) answer = p;
			}
			rows.add(Store.row("topicid", id(t, "topicid"), "askusername", t.get("username"),
					"askdate", cut(t.get("adddate"), len), "title", t.get("title"),
					"askrealname", asker == null ? t.get("username") : asker.get("realname"),
					"askuserface", asker == null ? "" : Store.text(asker.get("userface")),
					"content", answer == null ? "" : answer.get("content"),
					"answerdate", answer == null ? "" : cut(answer.get("adddate"), len),
					"groupid", asker == null ? 0 : Store.toInt(asker.get("groupid"), 0)));
		}
		Map<String, Object> m = Reply.list(rows);
		m.put("intro", Store.text(e.get("intro")));
		m.put("zjuserface", Store.text(e.get("userface")));
		return m;
	}

	private static Object topicList(Request req) {
		int len = req.getInt("adddatelen", 0);
		boolean open = req.getInt("getwhat", 0) == 0;
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> t : newestFirst(req.store.table("asktopics"))) {
			if (open && Store.toInt(t.get("askuserid"), 0) != 0) continue;
			Map<String, Object> asker = req.store.find("users", "id", t.get("userid"));
			List<Map<String, Object>> posts = req.store.filter("askposts", "topicid", id(t, "topicid"));
			Map<String, Object> last = posts.isEmpty() ? null : posts.get(posts.size() - 1);
			Map<String, Object> who = last == null ? null : req.store.find("users", "id", last.get("userid"));
			rows.add(Store.row("topicid", id(t, "topicid"), "askusername", t.get("username"),
					"askaddate", cut(t.get("adddate"), len), "title", t.get("title"),
					"askrealname", asker == null ? t.get("username") : asker.get("realname"),
					"answername", last == null ? "" : last.get("username"),
					"answerrealname", who == null ? "" : who.get("realname"),
					"answeradddate", last == null ? "" : cut(last.get("adddate"), len),
					"content", last == null ? "" : last.get("content"),
					"userpic", who == null ? "" : Store.text(who.get("userface")),
					"groupid", who == null ? 0 : Store.toInt(who.get("groupid"), 0)));
		}
		return listReply(req.page(rows));
	}

	private static Object topicInfo(Request req) {
		Map<String, Object> t = topic(req);
		if (t == null) {
			Map<String, Object> m = Reply.fail("问题不存在");
			m.put("askcontent", "");
			m.put("data", new ArrayList<Object>());
			return m;
		}
		t.put("hits", Store.toInt(t.get("hits"), 0) + 1);
		int len = req.getInt("adddatelen", 0);
		Map<String, Object> asker = req.store.find("users", "id", t.get("userid"));
		List<Map<String, Object>> posts = req.store.filter("askposts", "topicid", id(t, "topicid"));
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> p : req.page(posts)) {
			Map<String, Object> who = req.store.find("users", "id", p.get("userid"));
			rows.add(Store.row("realname", who == null ? p.get("username") : who.get("realname"),
					"adddate", cut(p.get("adddate"), len > 0 ? len : 19), "content", p.get("content"),
					"groupid", who == null ? 0 : Store.toInt(who.get("groupid"), 0),
					"userface", who == null ? "" : Store.text(who.get("userface"))));
		}
		Map<String, Object> m = Reply.list(rows);
		m.put("topicid", id(t, "topicid"));
		m.put("title", t.get("title"));
		m.put("askusername", t.get("username"));
		m.put("askuserface", asker == null ? "" : Store.text(asker.get("userface")));
		m.put("askuserid", t.get("userid"));
		m.put("askcontent", t.get("content"));
		m.put("askadddate", cut(t.get("adddate"), 19));
		m.put("askrealname", asker == null ? t.get("username") : asker.get("realname"));
		m.put("hits", t.get("hits"));
		m.put("postnum", posts.size());
		m.put("bestdata", new ArrayList<Object>());
		return m;
	}

	private static Map<String, Object> topic(Request req) {
		for (Map<String, Object> t : req.store.table("asktopics")) {
			if (Store.same(id(t, "topicid"), req.get("topicid"))) return t;
		}
		return null;
	}

	private static Object addTopic(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		if (req.get("title").trim().isEmpty() || req.get("content").trim().isEmpty()) return Reply.fail("请输入问题内容");
		int expert = req.getInt("askuserid", 0);
		if (expert != 0) {
			boolean known = false;
			for (Map<String, Object> e : req.store.table("experts")) {
				known |= Store.same(id(e, "zjid"), expert);
			}
			if (!known) return Reply.fail("专家不存在");
		}
		Map<String, Object> t = req.store.insert("asktopics", Store.row("userid", me.get("id"),
				"username", me.get("username"), "classid", req.getInt("classid", 0), "userip", req.get("userip"),
				"title", req.get("title"), "content", req.get("content"), "askuserid", expert,
				"adddate", Store.now(), "hits", 0));
		t.put("topicid", t.get("id"));
		return Reply.ok("提问成功");
	}

	private static Object answerTopic(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		if (topic(req) == null) return Reply.fail("问题不存在");
		if (req.get("content").trim().isEmpty()) return Reply.fail("请输入回答内容");
		req.store.insert("askposts", Store.row("topicid", req.getInt("topicid", 0), "userid", me.get("id"),
				"username", me.get("username"), "userip", req.get("userip"), "content", req.get("content"),
				"iszj", req.getInt("iszj", 0), "zjid", req.get("zjid"), "adddate", Store.now()));
		return Reply.ok("回答成功");
	}

	// ---- helpers

	/** A list reply; an empty one says so, as the screens show its msg. */
	private static Map<String, Object> listReply(List<?> rows) {
		Map<String, Object> m = Reply.list(rows);
		if (rows.isEmpty()) m.put("msg", "暂无数据");
		return m;
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>(rows);
		Collections.reverse(out);
		return out;
	}

	/** The row's own key field, else its store id. */
	private static Object id(Map<String, Object> row, String field) {
		Object v = row.get(field);
		return v != null ? v : row.get("id");
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object value) {
		return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<Map<String, Object>>();
	}

	/** A date as "yyyy-MM-dd HH:mm:ss" (a bare day at its start, or its end), for comparing. */
	private static String norm(Object date, boolean end) {
		String s = Store.text(date).trim();
		if (s.length() == 10) return s + (end ? " 23:59:59" : " 00:00:00");
		return s.length() == 16 ? s + ":00" : s;
	}

	/** A date in the first len characters of the full form (adddatelen), as the app asks. */
	private static String cut(Object date, int len) {
		String s = norm(date, false);
		return len > 0 && s.length() > len ? s.substring(0, len) : s;
	}
}
