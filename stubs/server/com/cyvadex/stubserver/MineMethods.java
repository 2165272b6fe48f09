/*
 * Stand-in for the app's server (not the real one): the methods of the Mine tab and settings.
 */
package com.cyvadex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods of activity/mine:
 *   getUserInfo, updateuser, getcompanyuserinfo, updatecompanyuser, getversionsnew,
 *   getfavoritelistxg, useractivity, mystate_getlist, userread, userscoreinfo, scorelist,
 *   usercomment, gethelplist, gethelpinfo, addyijianfankui, msgflag
 *   (named in WebMethodUtil only: getfavoritelist)
 * Editor tables in the data file: helps {id, title, content}, versions (VersionRetInfo fields; the
 * last row is the newest version), scorerules {id = the scoreid the app sends, function, msg, score}.
 * Table filled here: feedbacks {username, content, pic, tel, createdate}; the accounts' fields in
 * users (LoginMethods), plus minzu, xueli, zyzc and companyname.
 *
 * The lists of "mine" read what the other areas' posts keep (a row without verify is published, 1):
 *   newsfavorites (HomeMethods) and favorites (XigangMethods): favourite articles of news (by
 *     infoid) and of xgnews (by id);
 *   activityjoins and activities (ParticipationMethods): the home activities joined (joinuserid)
 *     and made (activityadduser); campaignjoins and campaigns (XigangMethods): district activities;
 *   news rows of channel 9, classid 12 (HomeMethods; posted by username): the account's
 *     suggestions, verify 1 once answered (hfcontent); suggestions (XigangMethods, flag "1" answered);
 *   readings (HomeMethods) {newsid, username, adddate}: recordings of an article of news;
 *   comments (HomeMethods) and xgcomments (XigangMethods): the account's comments;
 *   scores (HomeMethods) {username, scoreid, adddate}: points, worth the scorerules row whose id is
 *     the scoreid.
 * Lists come newest first.
 */
final class MineMethods {

	private MineMethods() {
	}

	static void register(Router r) {
		r.add("getUserInfo", MineMethods::userInfo);
		r.add("updateuser", MineMethods::updateUser);
		r.add("getcompanyuserinfo", MineMethods::companyInfo);
		r.add("updatecompanyuser", MineMethods::updateCompany);
		r.add("getversionsnew", req -> {
			List<Map<String, Object>> versions = req.store.table("versions");
			Map<String, Object> v = versions.isEmpty() ? Store.row() : versions.get(versions.size() - 1);
			Map<String, Object> reply = Reply.ok("");
			for (String f : new String[] {"versionsnumber", "versionstitle", "versionsintro", "versionscontent",
					"versionsfile"}) {
				reply.put(f, Store.text(v.get(f)));
			}
			return reply;
		});
		r.add("getfavoritelistxg", MineMethods::favorites);
		r.add("useractivity", MineMethods::activities);
		r.add("mystate_getlist", MineMethods::suggestions);
		r.add("userread", MineMethods::readings);
		r.add("userscoreinfo", MineMethods::score);
		r.add("scorelist", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> rule : req.store.table("scorerules")) rows.add(Reply.copy(rule, "id"));
			return Reply.list(rows);
		});
		r.add("usercomment", MineMethods::comments);
		r.add("gethelplist", req -> {
			int len = req.getInt("titlelen", 0);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> h : req.store.filter("helps", h -> Store.text(h.get("title")).contains(req.get("searchtitle")))) {
				String title = Store.text(h.get("title"));
				rows.add(Store.row("id", h.get("id"), "title", len > 0 && title.length() > len ? title.substring(0, len) : title));
			}
			return Reply.list(req.page(rows));
		});
		r.add("gethelpinfo", req -> {
			Map<String, Object> h = req.store.find("helps", "id", req.get("id"));
			if (h == null) return Reply.fail("该帮助不存在");
			Map<String, Object> reply = Reply.ok("");
			reply.put("content", Store.text(h.get("content")));
			return reply;
		});
		r.add("addyijianfankui", req -> {
			if (req.user() == null) return Reply.fail("请先登录");
			if (req.get("content").trim().isEmpty()) return Reply.fail("请输入反馈内容");
			req.store.insert("feedbacks", Store.row("username", req.get("username"), "content", req.get("content"),
					"pic", req.get("pic"), "tel", req.get("tel"), "createdate", Store.now()));
			return Reply.ok("提交成功，感谢您的反馈");
		});
		r.add("msgflag", req -> {
			Map<String, Object> u = req.user();
			if (u == null) return Reply.fail("请先登录");
			u.put("tuisongflag", req.getInt("flag", 1));
			return Reply.ok(req.getInt("flag", 1) == 1 ? "已开启消息推送" : "已关闭消息推送");
		});
	}

	/** getUserInfo: userName; the GetPersonalRetInfo of the account. */
	private static Object userInfo(Request req) {
		Map<String, Object> u = req.store.find("users", "username", req.get("userName"));
		if (u == null) return Reply.fail("用户不存在");
		Map<String, Object> reply = Reply.ok("");
		reply.put("userid", u.get("id"));
		for (String f : new String[] {"username", "realname", "userface", "mobile", "sex", "birthday", "minzu",
				"dangpai", "xueli", "zyzc", "danwei", "companyname"}) {
			reply.put(f, Store.text(u.get(f)));
		}
		reply.put("huineizhiwu", Store.text(u.get("zhiwu")));
		reply.put("departname", Store.text(u.get("depart")));
		reply.put("groupid", Store.toInt(u.get("groupid"), 1));
		reply.put("tuisongflag", Store.toInt(u.get("tuisongflag"), 1));
		return reply;
	}

	/** updateuser: the personal profile (sex "0" man, "1" woman; an empty userface keeps the old face). */
	private static Object updateUser(Request req) {
		Map<String, Object> u = req.user();
		if (u == null || !Store.same(u.get("username"), req.get("username"))) return Reply.fail("只能修改自己的资料");
		if (!req.get("userface").isEmpty()) u.put("userface", req.get("userface"));
		for (String f : new String[] {"mobile", "realname", "birthday", "zyzc", "minzu", "xueli", "dangpai", "danwei"}) {
			u.put(f, req.get(f));
		}
		u.put("sex", "0".equals(req.get("sex")) ? "男" : "女");
		u.put("zhiwu", req.get("huineizhiwu"));
		u.put("depart", req.get("danwei"));
		return Reply.ok("修改成功");
	}

	/** getcompanyuserinfo: userName; the GetCompanyRetInfo of a company account. */
	private static Object companyInfo(Request req) {
		Map<String, Object> u = req.store.find("users", "username", req.get("userName"));
		if (u == null) return Reply.fail("用户不存在");
		Map<String, Object> reply = Reply.ok("");
		reply.put("userid", u.get("id"));
		for (String f : new String[] {"username", "realname", "userface", "mobile"}) reply.put(f, Store.text(u.get(f)));
		reply.put("companyname", Store.text(u.containsKey("companyname") ? u.get("companyname") : u.get("depart")));
		reply.put("groupid", Store.toInt(u.get("groupid"), 1));
		reply.put("tuisongflag", Store.toInt(u.get("tuisongflag"), 1));
		return reply;
	}

	/** updatecompanyuser: nickname (realname), face, mobile and company name of a company account. */
	private static Object updateCompany(Request req) {
		Map<String, Object> u = req.user();
		if (u == null || !Store.same(u.get("username"), req.get("username"))) return Reply.fail("只能修改自己的资料");
		if (!req.get("userface").isEmpty()) u.put("userface", req.get("userface"));
		u.put("realname", req.get("realname"));
		u.put("mobile", req.get("mobile"));
		u.put("companyname", req.get("companyname"));
		return Reply.ok("修改成功");
	}

	/** getfavoritelistxg: the account's favourite articles, as CollectionItemInfo rows. */
	private static Object favorites(Request req) {
		String user = req.get("username");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> f : req.store.filter("newsfavorites", "username", user)) {
			Map<String, Object> n = req.store.find("news", "infoid", f.get("infoid"));
			if (n == null) continue;
			Map<String, Object> item = Store.row("areadepartid", 0, "pinglunshuliang", commentCount(req.store, n),
					"date", Store.text(f.get("adddate")));
			for (String k : new String[] {"channelid", "infoid", "classid", "hits"}) item.put(k, Store.toInt(n.get(k), 0));
			for (String k : new String[] {"tablename", "title", "defaultpic", "adddate", "author", "copyfrom", "turnurl"}) {
				item.put(k, Store.text(n.get(k)));
			}
			rows.add(item);
		}
		for (Map<String, Object> f : req.store.filter("favorites", "username", user)) {
			Map<String, Object> n = req.store.find("xgnews", "id", f.get("infoid"));
			if (n == null) continue;
			rows.add(Store.row("areadepartid", Store.toInt(n.get("areadepartid"), 0), "channelid", Store.toInt(n.get("channelid"), 0),
					"infoid", Store.toInt(n.get("id"), 0), "classid", Store.toInt(n.get("classid"), 0), "tablename", "",
					"title", Store.text(n.get("title")), "hits", Store.toInt(n.get("hits"), 0), "defaultpic", Store.text(n.get("pic")),
					"adddate", Store.text(n.get("createdate")), "author", "", "copyfrom", Store.text(n.get("source")),
					"turnurl", "", "pinglunshuliang", 0, "date", Store.text(f.get("createdate"))));
		}
		rows = req.page(byDateNewest(rows, "date"));
		for (Map<String, Object> row : rows) row.remove("date");
		return Reply.list(rows);
	}

	/** useractivity: type 0 the activities the account joined, type 1 the ones it made. */
	private static Object activities(Request req) {
		Map<String, Object> u = req.store.find("users", "username", req.get("username"));
		if (u == null) return Reply.fail("用户不存在");
		List<Map<String, Object>> rows = new ArrayList<>();
		if (req.getInt("type", 0) == 0) {
			for (Map<String, Object> j : req.store.filter("activityjoins", "joinuserid", u.get("id"))) {
				Map<String, Object> a = req.store.find("activities", "activityid", j.get("activityid"));
				if (a != null) rows.add(activity(a, j.get("adddate")));
			}
			for (Map<String, Object> j : req.store.filter("campaignjoins", "username", u.get("username"))) {
				Map<String, Object> c = req.store.find("campaigns", "id", j.get("infoid"));
				if (c == null) continue;
				rows.add(Store.row("activityid", Store.toInt(c.get("id"), 0), "activityname", Store.text(c.get("title")),
						"activitydate", Store.text(c.get("startdate")), "createdate", Store.text(j.get("createdate")),
						"verify", 1, "verifychinaname", verifyName(1), "areadepartid", Store.toInt(c.get("areadepartid"), 0)));
			}
		} else {
			for (Map<String, Object> a : req.store.filter("activities", "activityadduser", u.get("username"))) {
				rows.add(activity(a, a.get("createdate")));
			}
		}
		return Reply.list(req.page(byDateNewest(rows, "createdate")));
	}

	private static Map<String, Object> activity(Map<String, Object> a, Object createdate) {
		int verify = Store.toInt(a.get("verify"), 1);
		return Store.row("activityid", Store.toInt(a.containsKey("activityid") ? a.get("activityid") : a.get("id"), 0),
				"activityname", Store.text(a.get("activityname")), "activitydate", Store.text(a.get("activitydate")),
				"createdate", Store.text(createdate), "verify", verify, "verifychinaname", verifyName(verify), "areadepartid", 0);
	}

	/** mystate_getlist: the account's suggestions, of the you-say column (news) and of the districts. */
	private static Object suggestions(Request req) {
		String user = req.get("username");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> n : req.store.filter("news", n -> Store.same(n.get("username"), user)
				&& Store.toInt(n.get("channelid"), 0) == 9 && Store.toInt(n.get("classid"), 0) == 12)) {
			boolean answered = !Store.text(n.get("hfcontent")).isEmpty();
			rows.add(Store.row("infoid", Store.toInt(n.get("infoid"), 0), "classid", 12, "title", Store.text(n.get("title")),
					"insertdate", Store.text(n.get("adddate")), "copyfrom", Store.text(n.get("copyfrom")), "inputer", user,
					"verify", answered ? 1 : 0, "verifychinaname", answered ? "已回复" : "待回复", "areadepartid", 0));
		}
		for (Map<String, Object> s : req.store.filter("suggestions", "username", user)) {
			boolean answered = "1".equals(Store.text(s.get("flag")));
			rows.add(Store.row("infoid", Store.toInt(s.get("id"), 0), "classid", Store.toInt(s.get("classid"), 0),
					"title", Store.text(s.get("title")), "insertdate", Store.text(s.get("createdate")), "copyfrom", "",
					"inputer", user, "verify", answered ? 1 : 0, "verifychinaname", answered ? "已回复" : "待回复",
					"areadepartid", Store.toInt(s.get("areadepartid"), 0)));
		}
		return Reply.list(req.page(byDateNewest(rows, "insertdate")));
	}

	/** userread: the account's readings: its recordings of articles (own texts included). */
	private static Object readings(Request req) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : req.store.filter("readings", "username", req.get("username"))) {
			Map<String, Object> n = req.store.find("news", "infoid", r.get("newsid"));
			if (n == null) continue;
			int verify = Store.toInt(r.get("verify"), 1);
			rows.add(Store.row("infoid", Store.toInt(n.get("infoid"), 0), "classid", Store.toInt(n.get("classid"), 0),
					"title", Store.text(n.get("title")), "insertdate", Store.text(r.get("adddate")), "copyfrom", Store.text(n.get("copyfrom")),
					"inputer", Store.text(r.get("username")), "verify", verify, "verifychinaname", verifyName(verify),
					"defaultpic", Store.text(n.get("defaultpic"))));
		}
		return Reply.list(req.page(byDateNewest(rows, "insertdate")));
	}

	/** userscoreinfo: the account's points by rule, its total, its rank and how many accounts there are. */
	private static Object score(Request req) {
		Map<String, Object> u = req.store.find("users", "username", req.get("username"));
		if (u == null) return Reply.fail("用户不存在");
		Map<String, Map<String, Object>> classes = new LinkedHashMap<>();
		for (Map<String, Object> s : req.store.filter("scores", "username", u.get("username"))) {
			Map<String, Object> rule = req.store.find("scorerules", "id", s.get("scoreid"));
			if (rule == null) continue;
			Map<String, Object> c = classes.get(Store.text(rule.get("function")));
			if (c == null) {
				classes.put(Store.text(rule.get("function")), c = Store.row("classname", Store.text(rule.get("function")),
						"classnumber", 0, "classscore", 0));
			}
			c.put("classnumber", Store.toInt(c.get("classnumber"), 0) + 1);
			c.put("classscore", Store.toInt(c.get("classscore"), 0) + Store.toInt(rule.get("score"), 0));
		}
		int mine = total(req.store, u.get("username"));
		int sort = 1;
		for (Map<String, Object> other : req.store.table("users")) {
			if (total(req.store, other.get("username")) > mine) sort++;
		}
		Map<String, Object> reply = Reply.list(new ArrayList<>(classes.values()));
		reply.put("realname", Store.text(u.get("realname")));
		reply.put("userface", Store.text(u.get("userface")));
		reply.put("score", mine);
		reply.put("sort", sort);
		reply.put("number", req.store.table("users").size());
		return reply;
	}

	/** An account's points: its scores rows (HomeMethods' addscore), each worth its scorerules row's score. */
	static int total(Store store, Object username) {
		int sum = 0;
		for (Map<String, Object> s : store.filter("scores", "username", username)) {
			Map<String, Object> rule = store.find("scorerules", "id", s.get("scoreid"));
			if (rule != null) sum += Store.toInt(rule.get("score"), 0);
		}
		return sum;
	}

	/** usercomment: the account's comments on the articles of the home tab and of the districts. */
	private static Object comments(Request req) {
		String user = req.get("username");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : req.store.filter("comments", "username", user)) rows.add(comment(c));
		for (Map<String, Object> c : req.store.filter("xgcomments", "username", user)) rows.add(comment(c));
		return Reply.list(req.page(byDateNewest(rows, "adddate")));
	}

	private static Map<String, Object> comment(Map<String, Object> c) {
		int verify = Store.toInt(c.get("verify"), 1);
		return Store.row("channelid", Store.toInt(c.get("channelid"), 0), "infoid", Store.toInt(c.get("infoid"), 0),
				"classid", Store.toInt(c.get("classid"), 0), "tablename", Store.text(c.get("tablename")),
				"content", Store.text(c.get("content")), "adddate", Store.text(c.get("adddate")), "verify", verify,
				"verifychinaname", verifyName(verify), "areadepartid", Store.toInt(c.get("areadepartid"), 0));
	}

	private static int commentCount(Store store, Map<String, Object> news) {
		return store.filter("comments", c -> Store.same(c.get("channelid"), news.get("channelid"))
				&& Store.same(c.get("infoid"), news.get("infoid"))).size();
	}

	private static String verifyName(int verify) {
		return verify == 1 ? "已通过" : verify == 0 ? "待审核" : "未通过";
	}

	/** Rows sorted by the date field (yyyy-MM-dd HH:mm:ss), newest first; equal dates keep the later row first. */
	private static List<Map<String, Object>> byDateNewest(List<Map<String, Object>> rows, String field) {
		List<Map<String, Object>> out = newest(rows);
		out.sort((a, b) -> Store.text(b.get(field)).compareTo(Store.text(a.get(field))));
		return out;
	}

	private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>(rows);
		Collections.reverse(out);
		return out;
	}
}
