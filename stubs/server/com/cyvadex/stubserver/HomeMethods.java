/*
 * Stand-in for the app's server (not the real one): the methods of the home screens.
 */
package com.cyvadex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Methods of the home tab, news lists, articles, comments and you-say (and MainActivity's home
 * banner): gettopbanner, SearchNewsList, getmsglist, getnotice, GetNewsList, GetNewsListUser,
 *   GetNewsDetails, GetNewsDetailsTSNew, addapproval, addFavorite, addscore, newgetnewscomment,
 *   newaddcomment, addapprovalchild, addNewsPT, addNewsTS, uploadreadfile, addplaynum, sendflower
 *   (named in WebMethodUtil only: GetNewsListPL, addejy, usersuggest, getnoticeinfo)
 * Editor tables in the data file: news, notices, promos.
 * Tables the app's posts fill (the data file may seed them too): newslikes, newsfavorites, scores,
 * comments, commentlikes, readings, messages.
 *
 * Rows: news {infoid, tablename (KS_U_jsb 即时汇报, KS_U_wmk 微吾门, KS_U_ewt e帷幄, KS_U_tns 我为你说),
 * channelid, classid, title, intro, content, defaultpic, author, copyfrom, adddate, hits, istop (1:
 * in the home banner and its list's top), islook (suggestions: 1 public), username (who posted it:
 * suggestions, free readings), hfcontent (the official reply to a suggestion), fjname}; notices
 * {infoid, title, intro, content, adddate, channelid, classid, defaultpic, copyfrom, hits}; promos
 * {picurl, pictype ("1" page, "2" group chat), picgroupid} (the last row is the home image);
 * newslikes / newsfavorites {channelid, classid, infoid, username, adddate}; scores {username,
 * channelid, infoid, scoreid, inoroutflag, adddate}; comments {channelid, classid, infoid, content,
 * username, fromid (0 for a comment, else the comment it answers), tousername, adddate};
 * commentlikes {fatherid, username}; readings (recordings) {newsid, username, readfilepath, playnum,
 * flowernum, adddate}; messages (system messages) {username, channelid, tablename, classid,
 * areadepartid, title, msg, createdate}. News and lists come newest first.
 */
final class HomeMethods {

	private HomeMethods() {
	}

	static void register(Router r) {
		r.add("gettopbanner", HomeMethods::home);
		r.add("GetNewsList", HomeMethods::newsList);
		r.add("GetNewsListUser", HomeMethods::newsList);
		r.add("SearchNewsList", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> n : newest(req.store.table("news"))) {
				if (Store.text(n.get("title")).contains(req.get("title")) && !isPrivate(n)) rows.add(item(req.store, n));
			}
			return Reply.list(req.page(rows));
		});
		r.add("GetNewsDetails", req -> detail(req, false));
		r.add("GetNewsDetailsTSNew", req -> detail(req, true));
		r.add("getnotice", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> n : newest(req.store.table("notices"))) {
				rows.add(Store.row("infoid", n.get("infoid"), "title", n.get("title"), "adddate", Store.text(n.get("adddate")),
						"channelid", Store.toInt(n.get("channelid"), 0), "classid", Store.toInt(n.get("classid"), 0),
						"copyfrom", Store.text(n.get("copyfrom")), "defaultpic", Store.text(n.get("defaultpic")),
						"hits", Store.toInt(n.get("hits"), 0)));
			}
			return Reply.list(req.page(rows));
		});
		r.add("getmsglist", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> m : newest(req.store.filter("messages", "username", req.get("username")))) {
				rows.add(Store.row("channelid", Store.toInt(m.get("channelid"), 0), "tablename", Store.text(m.get("tablename")),
						"classid", Store.toInt(m.get("classid"), 0), "areadepartid", m.get("areadepartid") == null ? "0"
								: Store.text(m.get("areadepartid")), "title", Store.text(m.get("title")), "msg", Store.text(m.get("msg")),
						"createdate", Store.text(m.get("createdate"))));
			}
			return Reply.list(req.page(rows));
		});
		r.add("addapproval", req -> toggle(req, "newslikes", "已点赞", "已取消点赞"));
		r.add("addFavorite", req -> toggle(req, "newsfavorites", "收藏成功", "已取消收藏"));
		r.add("addscore", req -> {
			if (req.user() == null) return Reply.fail("用户不存在");
			req.store.insert("scores", Store.row("username", req.get("username"), "channelid", req.get("channelid"),
					"infoid", req.get("infoid"), "scoreid", req.get("scoreid"), "inoroutflag", req.get("inoroutflag"),
					"adddate", Store.now()));
			return Reply.ok("分享成功");
		});
		r.add("newgetnewscomment", HomeMethods::comments);
		r.add("newaddcomment", HomeMethods::addComment);
		r.add("addapprovalchild", req -> {
			String father = req.get("fatherID");
			if (req.store.find("comments", "id", father) == null) return Reply.fail("评论不存在");
			boolean add = "add".equals(req.get("runtype"));
			req.store.remove("commentlikes", l -> Store.same(l.get("fatherid"), father)
					&& Store.same(l.get("username"), req.get("username")));
			if (add) req.store.insert("commentlikes", Store.row("fatherid", father, "username", req.get("username")));
			Map<String, Object> reply = Reply.ok(add ? "已点赞" : "已取消点赞");
			reply.put("returnint", req.store.filter("commentlikes", "fatherid", father).size());
			return reply;
		});
		r.add("addNewsPT", req -> {
			Map<String, Object> u = req.user();
			if (u == null) return Reply.fail("用户不存在");
			if (req.get("Title").trim().isEmpty() || req.get("Content").trim().isEmpty()) return Reply.fail("标题和内容不能为空");
			addNews(req, u).put("islook", Store.toInt(req.get("islook"), 0));
			return Reply.ok("提交成功");
		});
		r.add("addNewsTS", req -> {
			Map<String, Object> u = req.user();
			if (u == null) return Reply.fail("用户不存在");
			if (req.get("FJName").isEmpty()) return Reply.fail("请先录音");
			Map<String, Object> news = addNews(req, u);
			news.put("fjname", req.get("FJName"));
			addReading(req.store, news.get("infoid"), u, req.get("FJName"));
			return Reply.ok("发布成功");
		});
		r.add("uploadreadfile", req -> {
			Map<String, Object> u = req.user();
			if (u == null) return Reply.fail("用户不存在");
			if (req.store.find("news", "infoid", req.get("newsid")) == null) return Reply.fail("文章不存在");
			if (req.get("filename").isEmpty()) return Reply.fail("请先录音");
			addReading(req.store, req.get("newsid"), u, req.get("filename"));
			return Reply.ok("上传成功");
		});
		r.add("addplaynum", req -> {
			Map<String, Object> reading = req.store.find("readings", "id", req.get("id"));
			if (reading == null) return Reply.fail("朗读不存在");
			reading.put("playnum", Store.toInt(reading.get("playnum"), 0) + 1);
			return Reply.ok("");
		});
		r.add("sendflower", req -> {
			Map<String, Object> reading = req.store.find("readings", "id", req.get("readid"));
			if (reading == null) return Reply.fail("朗读不存在");
			if (req.user() == null) return Reply.fail("用户不存在");
			reading.put("flowernum", Store.toInt(reading.get("flowernum"), 0) + 1);
			Map<String, Object> reply = Reply.ok("送花成功");
			reply.put("number", reading.get("flowernum"));
			return reply;
		});
	}

	/** The home page: banner (news on top), three teaser lists, notices and the home image. */
	private static Object home(Request req) {
		Store store = req.store;
		Map<String, Object> reply = Reply.ok("");
		List<Map<String, Object>> banner = new ArrayList<>();
		for (Map<String, Object> n : newest(store.filter("news", n -> Store.toInt(n.get("istop"), 0) == 1))) {
			banner.add(homeItem(n));
		}
		reply.put("bannerdata", Store.first(banner, 5));
		reply.put("jsbdata", teasers(store, "KS_U_jsb"));
		reply.put("wmkdata", teasers(store, "KS_U_wmk"));
		reply.put("ewtdata", teasers(store, "KS_U_ewt"));
		List<Map<String, Object>> notices = new ArrayList<>();
		for (Map<String, Object> n : newest(store.table("notices"))) {
			notices.add(homeItem(n));
		}
		reply.put("noticedata", Store.first(notices, 5));
		List<Map<String, Object>> promos = store.table("promos");
		Map<String, Object> promo = promos.isEmpty() ? null : promos.get(promos.size() - 1);
		reply.put("piccode", promo == null ? 0 : 1);
		reply.put("picurl", promo == null ? "" : Store.text(promo.get("picurl")));
		reply.put("pictype", promo == null ? "" : Store.text(promo.get("pictype")));
		reply.put("picgroupid", promo == null ? "" : Store.text(promo.get("picgroupid")));
		return reply;
	}

	private static List<Map<String, Object>> teasers(Store store, String table) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> n : newest(store.filter("news", "tablename", table))) {
			rows.add(homeItem(n));
		}
		return Store.first(rows, 3);
	}

	private static Map<String, Object> homeItem(Map<String, Object> n) {
		return Store.row("infoid", n.get("infoid"), "title", Store.text(n.get("title")), "channelid", Store.toInt(n.get("channelid"), 0),
				"classid", Store.toInt(n.get("classid"), 0), "tablename", Store.text(n.get("tablename")), "intro", Store.text(n.get("intro")),
				"defaultpic", Store.text(n.get("defaultpic")), "author", Store.text(n.get("author")));
	}

	/** One channel's list (tablename, ChannelID, ClassID), with its top item, and who posted each item. */
	private static Object newsList(Request req) {
		List<Map<String, Object>> rows = new ArrayList<>();
		List<Map<String, Object>> top = new ArrayList<>();
		for (Map<String, Object> n : newest(req.store.table("news"))) {
			if (!Store.same(n.get("channelid"), req.get("ChannelID")) || !Store.same(n.get("classid"), req.get("ClassID"))
					|| !req.get("tablename").isEmpty() && !Store.same(n.get("tablename"), req.get("tablename"))) {
				continue;
			}
			Map<String, Object> item = item(req.store, n);
			rows.add(item);
			if (Store.toInt(n.get("istop"), 0) == 1) top.add(item);
		}
		Map<String, Object> reply = Reply.list(req.page(rows));
		reply.put("topdata", Store.first(top, 1));
		return reply;
	}

	/** A news row as a list item (NewsItemInfo), with its poster and count of readings. */
	private static Map<String, Object> item(Store store, Map<String, Object> n) {
		Map<String, Object> poster = n.get("username") == null ? null : store.find("users", "username", n.get("username"));
		return Store.row("infoid", n.get("infoid"), "tablename", Store.text(n.get("tablename")),
				"channelid", Store.toInt(n.get("channelid"), 0), "classid", Store.toInt(n.get("classid"), 0),
				"channelname", channelName(Store.toInt(n.get("channelid"), 0)), "title", Store.text(n.get("title")),
				"intro", Store.text(n.get("intro")), "defaultpic", Store.text(n.get("defaultpic")), "author", Store.text(n.get("author")),
				"copyfrom", Store.text(n.get("copyfrom")), "adddate", date(n.get("adddate")), "hits", Store.toInt(n.get("hits"), 0),
				"readnum", store.filter("readings", "newsid", n.get("infoid")).size(), "islook", Store.toInt(n.get("islook"), 0),
				"pinglunuser", Store.text(n.get("username")), "plrealname", poster == null ? "" : Store.text(poster.get("realname")),
				"pluserface", poster == null ? "" : Store.text(poster.get("userface")),
				"groupid", poster == null ? 0 : Store.toInt(poster.get("groupid"), 0),
				"pinglunshuliang", store.filter("comments", c -> sameItem(c, n)).size());
	}

	/** An article (NewsDetailRetInfo); with readings, a page of its recordings in data. */
	private static Object detail(Request req, boolean withReadings) {
		String infoid = req.get("InfoID");
		Map<String, Object> n = null;
		for (Map<String, Object> row : req.store.filter("news", "infoid", infoid)) {
			if (n == null || Store.same(row.get("channelid"), req.get("ChannelID"))) n = row;
		}
		if (n == null) n = req.store.find("notices", "infoid", infoid);
		if (n == null) return Reply.fail("文章不存在");
		n.put("hits", Store.toInt(n.get("hits"), 0) + 1);
		String user = req.get("username");
		Map<String, Object> reply = Reply.ok("");
		reply.put("infoid", n.get("infoid"));
		reply.put("channelid", Store.toInt(n.get("channelid"), 0));
		reply.put("classid", Store.toInt(n.get("classid"), 0));
		for (String k : new String[]{"title", "intro", "content", "defaultpic", "copyfrom", "hfcontent"}) {
			reply.put(k, Store.text(n.get(k)));
		}
		reply.put("adddate", Store.text(n.get("adddate")));
		reply.put("hits", n.get("hits"));
		final Map<String, Object> news = n;
		reply.put("commentcount", req.store.filter("comments", c -> sameItem(c, news)).size());
		reply.put("diggcount", req.store.filter("newslikes", l -> sameItem(l, news)).size());
		reply.put("diggforme", req.store.filter("newslikes", l -> sameItem(l, news) && Store.same(l.get("username"), user)).size());
		reply.put("favoritforme", req.store.filter("newsfavorites",
				f -> sameItem(f, news) && Store.same(f.get("username"), user)).size());
		if (withReadings) {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> r : newest(req.store.filter("readings", "newsid", n.get("infoid")))) {
				Map<String, Object> u = req.store.find("users", "username", r.get("username"));
				rows.add(Store.row("id", r.get("id"), "username", r.get("username"),
						"realname", u == null ? Store.text(r.get("username")) : Store.text(u.get("realname")),
						"userface", u == null ? "" : Store.text(u.get("userface")), "groupid", u == null ? 0 : Store.toInt(u.get("groupid"), 0),
						"adddate", Store.text(r.get("adddate")), "readfilepath", Store.text(r.get("readfilepath")),
						"playnum", Store.toInt(r.get("playnum"), 0), "flowernum", Store.toInt(r.get("flowernum"), 0)));
			}
			reply.put("data", req.page(rows));
		}
		return reply;
	}

	/** Like or favourite (runtype add / del) an article; returnint is its new count. */
	private static Object toggle(Request req, String table, String added, String removed) {
		if (req.user() == null) return Reply.fail("用户不存在");
		Map<String, Object> key = Store.row("channelid", req.get("ChannelID"), "infoid", req.get("InfoID"));
		req.store.remove(table, m -> sameItem(m, key) && Store.same(m.get("username"), req.get("username")));
		boolean add = "add".equals(req.get("runtype"));
		if (add) {
			req.store.insert(table, Store.row("channelid", req.get("ChannelID"), "classid", req.get("ClassID"),
					"infoid", req.get("InfoID"), "username", req.get("username"), "adddate", Store.now()));
		}
		Map<String, Object> reply = Reply.ok(add ? added : removed);
		reply.put("returnint", req.store.filter(table, m -> sameItem(m, key)).size());
		return reply;
	}

	/** A page of an article's comments, newest first, each with its answers (childdata), oldest first. */
	private static Object comments(Request req) {
		Map<String, Object> key = Store.row("channelid", req.get("channelid"), "infoid", req.get("infoid"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : newest(req.store.filter("comments", c -> sameItem(c, key) && Store.toInt(c.get("fromid"), 0) == 0))) {
			Map<String, Object> item = comment(req, c);
			List<Map<String, Object>> children = new ArrayList<>();
			for (Map<String, Object> child : req.store.filter("comments", "fromid", c.get("id"))) {
				Map<String, Object> ci = comment(req, child);
				Map<String, Object> to = req.store.find("users", "username", child.get("tousername"));
				ci.put("fromid", Store.toInt(child.get("fromid"), 0));
				ci.put("tousername", Store.text(child.get("tousername")));
				ci.put("torealname", to == null ? Store.text(child.get("tousername")) : Store.text(to.get("realname")));
				children.add(ci);
			}
			item.put("childdata", children);
			rows.add(item);
		}
		Map<String, Object> reply = Reply.list(req.page(rows));
		if (rows.isEmpty()) reply.put("msg", "暂无评论");
		return reply;
	}

	private static Map<String, Object> comment(Request req, Map<String, Object> c) {
		Map<String, Object> u = req.store.find("users", "username", c.get("username"));
		return Store.row("id", c.get("id"), "content", Store.text(c.get("content")), "adddate", Store.text(c.get("adddate")),
				"username", Store.text(c.get("username")), "realname", u == null ? Store.text(c.get("username")) : Store.text(u.get("realname")),
				"userface", u == null ? "" : Store.text(u.get("userface")), "userid", u == null ? 0 : Store.toInt(u.get("id"), 0),
				"groupid", u == null ? 0 : Store.toInt(u.get("groupid"), 0), "isuser", u == null ? 1 : Store.toInt(u.get("isuser"), 1),
				"companyclass", u == null ? 0 : Store.toInt(u.get("companyclass"), 0),
				"number", req.store.filter("commentlikes", "fatherid", c.get("id")).size(),
				"iszan", req.store.filter("commentlikes", l -> Store.same(l.get("fatherid"), c.get("id"))
						&& Store.same(l.get("username"), req.get("username"))).size());
	}

	/** A comment on an article (fromid ""), or an answer to comment fromid addressed to tousername. */
	private static Object addComment(Request req) {
		if (req.user() == null) return Reply.fail("用户不存在");
		if (req.get("content").trim().isEmpty()) return Reply.fail("评论内容不能为空");
		int fromid = Store.toInt(req.get("fromid"), 0);
		if (fromid != 0 && req.store.find("comments", "id", fromid) == null) return Reply.fail("评论不存在");
		req.store.insert("comments", Store.row("channelid", req.get("channelid"), "classid", req.get("classid"),
				"infoid", req.get("infoid"), "content", req.get("content"), "username", req.get("username"),
				"fromid", fromid, "tousername", req.get("tousername"), "adddate", Store.now()));
		return Reply.ok("评论成功");
	}

	/** A news row posted by the user (suggestion or free reading), with the next infoid. */
	private static Map<String, Object> addNews(Request req, Map<String, Object> u) {
		int infoid = 0;
		for (Map<String, Object> n : req.store.table("news")) {
			infoid = Math.max(infoid, Store.toInt(n.get("infoid"), 0));
		}
		return req.store.insert("news", Store.row("infoid", infoid + 1, "tablename", req.get("tabname"),
				"channelid", Store.toInt(req.get("ChannelID"), 0), "classid", Store.toInt(req.get("ClassID"), 0),
				"title", req.get("Title"), "intro", req.get("Intro"), "content", req.get("Content"),
				"defaultpic", req.get("DefaultPic"), "copyfrom", req.get("CopyFrom"), "author", Store.text(u.get("realname")),
				"username", u.get("username"), "adddate", Store.now(), "hits", 0));
	}

	private static void addReading(Store store, Object newsid, Map<String, Object> u, String path) {
		store.insert("readings", Store.row("newsid", Store.toInt(newsid, 0), "username", u.get("username"),
				"readfilepath", path, "playnum", 0, "flowernum", 0, "adddate", Store.now()));
	}

	/** Same article: channelid and infoid equal. */
	private static boolean sameItem(Map<String, Object> a, Map<String, Object> b) {
		return Store.same(a.get("infoid"), b.get("infoid")) && Store.toInt(a.get("channelid"), 0) == Store.toInt(b.get("channelid"), 0);
	}

	private static boolean isPrivate(Map<String, Object> n) {
		return n.get("islook") != null && Store.toInt(n.get("islook"), 1) == 0;
	}

	private static String channelName(int channelid) {
		switch (channelid) {
			case 6: return "即时汇报";
			case 7: return "微吾门";
			case 8: return "e帷幄";
			case 9: return "我为你说";
			default: return "";
		}
	}

	/** The day of a date-time ("yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd"), as the lists show it. */
	private static String date(Object v) {
		String s = Store.text(v);
		return s.length() > 10 ? s.substring(0, 10) : s;
	}

	/** Newest first: by adddate / createdate, then the later row. */
	private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>(rows);
		Collections.reverse(out);
		out.sort((a, b) -> Store.text(b.get(b.containsKey("createdate") ? "createdate" : "adddate"))
				.compareTo(Store.text(a.get(a.containsKey("createdate") ? "createdate" : "adddate"))));
		return out;
	}
}
