/*
 * Stand-in for the app's server (not the real one): the methods of the friend circle.
 */
package com.cyvadex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods of activity/friend and the friend-circle lists of the Mine tab:
 *   addfriendcircle, getfriendcirclecommentlist, getfriendcirclechoucanglist,
 *   getfriendcricleandcomment, getoneuserfriendcricle, addfriendcircleapproval,
 *   addfriendcirclecomment, addfriendcirclefavourite, deletefriendcircle, uploadfriendcirclebg
 *   (named in WebMethodUtil only, sent by no screen: deleteuserfriend)
 * Tables: "friendcircles" {id, username, msg, pic, video, videopic, url, urltitle, urlpic,
 * circletype (1 link, 2 text/pictures, 3 video), createdate}, "friendcomments" {friendcircleid,
 * username, msg, createdate}, "friendzans" and "friendfavourites" {friendcircleid, username}; the
 * circle's background picture is the account's "bgpic". Posts are shown newest first, with the
 * poster's name, face and group from "users".
 */
final class FriendMethods {

	private FriendMethods() {
	}

	static void register(Router r) {
		r.add("addfriendcircle", FriendMethods::add);
		r.add("getfriendcricleandcomment", FriendMethods::feed);
		r.add("getoneuserfriendcricle", FriendMethods::personal);
		r.add("addfriendcircleapproval", req -> toggle(req, "friendzans", "点赞成功", "已取消点赞"));
		r.add("addfriendcirclefavourite", req -> toggle(req, "friendfavourites", "收藏成功", "已取消收藏"));
		r.add("addfriendcirclecomment", FriendMethods::comment);
		r.add("deletefriendcircle", FriendMethods::delete);
		r.add("uploadfriendcirclebg", FriendMethods::background);
		r.add("getfriendcirclecommentlist", FriendMethods::newComments);
		r.add("getfriendcirclechoucanglist", FriendMethods::favourites);
	}

	private static Object add(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		String msg = req.get("msg"), pic = req.get("pic"), video = req.get("video"), url = req.get("url");
		if ((msg + pic + video + url).trim().isEmpty()) return Reply.fail("内容不能为空");
		int type = !url.isEmpty() ? 1 : !video.isEmpty() ? 3 : 2;
		req.store.insert("friendcircles", Store.row("username", me.get("username"), "msg", msg, "pic", pic,
				"video", video, "videopic", req.get("videopic"), "url", url, "urltitle", url, "urlpic", "",
				"circletype", type, "createdate", Store.now()));
		return Reply.ok("发表成功");
	}

	/** The posts, newest first; "id" above 0 asks for that one post. */
	private static Object feed(Request req) {
		Map<String, Object> me = req.user();
		int id = req.getInt("id", 0);
		List<Map<String, Object>> posts = newestFirst(req.store.filter("friendcircles",
				row -> id <= 0 || Store.same(row.get("id"), id)));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> post : req.page(posts)) rows.add(post(req.store, post, me));
		Map<String, Object> reply = Reply.list(rows);
		Object bg = me == null ? null : me.get("bgpic");
		reply.put("bgpic", bg == null ? "" : bg);
		return reply;
	}

	/** One account's posts ("username"), newest first, grouped by day; the days are paged. */
	private static Object personal(Request req) {
		Map<String, Map<String, Object>> days = new LinkedHashMap<>();
		for (Map<String, Object> post : newestFirst(req.store.filter("friendcircles", "username", req.get("username")))) {
			String day = String.valueOf(post.get("createdate")).substring(0, 10);
			Map<String, Object> group = days.get(day);
			if (group == null) days.put(day, group = Store.row("adddate", day, "childdata", new ArrayList<Object>()));
			@SuppressWarnings("unchecked")
			List<Object> items = (List<Object>) group.get("childdata");
			items.add(Reply.copy(post, "id", "username", "createdate"));
		}
		return Reply.list(req.page(new ArrayList<>(days.values())));
	}

	/** A like or a favourite of the post "id": the first call adds it, a second takes it back. */
	private static Object toggle(Request req, String table, String added, String removed) {
		Map<String, Object> me = req.user();
		Map<String, Object> post = req.store.find("friendcircles", "id", req.get("id"));
		if (me == null || post == null) return Reply.fail("动态不存在");
		Object name = me.get("username");
		if (req.store.remove(table, row -> Store.same(row.get("friendcircleid"), post.get("id"))
				&& Store.same(row.get("username"), name)) > 0) {
			return Reply.ok(removed);
		}
		req.store.insert(table, Store.row("friendcircleid", post.get("id"), "username", name, "createdate", Store.now()));
		return Reply.ok(added);
	}

	private static Object comment(Request req) {
		Map<String, Object> me = req.user();
		Map<String, Object> post = req.store.find("friendcircles", "id", req.get("id"));
		if (me == null || post == null) return Reply.fail("动态不存在");
		if (req.get("msg").trim().isEmpty()) return Reply.fail("评论内容不能为空");
		req.store.insert("friendcomments", Store.row("friendcircleid", post.get("id"), "username", me.get("username"),
				"msg", req.get("msg"), "createdate", Store.now()));
		return Reply.ok("评论成功");
	}

	private static Object delete(Request req) {
		Map<String, Object> me = req.user();
		Map<String, Object> post = req.store.find("friendcircles", "id", req.get("id"));
		if (me == null || post == null) return Reply.fail("动态不存在");
		if (!Store.same(post.get("username"), me.get("username"))) return Reply.fail("只能删除自己的动态");
		Object id = post.get("id");
		req.store.remove("friendcircles", row -> Store.same(row.get("id"), id));
		for (String table : new String[] {"friendcomments", "friendzans", "friendfavourites"}) {
			req.store.remove(table, row -> Store.same(row.get("friendcircleid"), id));
		}
		return Reply.ok("删除成功");
	}

	private static Object background(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		if (req.get("pic").isEmpty()) return Reply.fail("请选择图片");
		me.put("bgpic", req.get("pic"));
		return Reply.ok("设置成功");
	}

	/** Others' comments on the caller's posts, newest first, at most "adddatelen" of them. */
	private static Object newComments(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		Object name = me.get("username");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : newestFirst(req.store.filter("friendcomments", row -> !Store.same(row.get("username"), name)))) {
			Map<String, Object> post = req.store.find("friendcircles", "id", c.get("friendcircleid"));
			if (post == null || !Store.same(post.get("username"), name)) continue;
			if (rows.size() == req.getInt("adddatelen", Integer.MAX_VALUE)) break;
			Map<String, Object> row = Reply.copy(c, "id", "username");
			row.putAll(author(req.store, c.get("username")));
			rows.add(row);
		}
		return Reply.list(rows);
	}

	/** The posts the caller saved, last saved first. */
	private static Object favourites(Request req) {
		Map<String, Object> me = req.user();
		if (me == null) return Reply.fail("请先登录");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> f : req.page(newestFirst(req.store.filter("friendfavourites", "username", me.get("username"))))) {
			Map<String, Object> post = req.store.find("friendcircles", "id", f.get("friendcircleid"));
			if (post != null) rows.add(post(req.store, post, me));
		}
		return Reply.list(rows);
	}

	/** A post as GetFriendCircleListItemInfo: the poster, comments, likes and the caller's marks. */
	private static Map<String, Object> post(Store store, Map<String, Object> post, Map<String, Object> me) {
		Object id = post.get("id");
		Object myName = me == null ? null : me.get("username");
		Map<String, Object> row = Reply.copy(post);
		row.putAll(author(store, post.get("username")));
		row.put("bigpic", post.get("pic"));
		List<Map<String, Object>> comments = new ArrayList<>();
		for (Map<String, Object> c : store.filter("friendcomments", "friendcircleid", id)) {
			Map<String, Object> comment = Store.row("username", c.get("username"), "msg", c.get("msg"));
			comment.put("realname", author(store, c.get("username")).get("realname"));
			comments.add(comment);
		}
		row.put("childdata", comments);
		List<Map<String, Object>> zans = new ArrayList<>();
		for (Map<String, Object> z : store.filter("friendzans", "friendcircleid", id)) {
			zans.add(Store.row("username", z.get("username"), "realname", author(store, z.get("username")).get("realname")));
		}
		row.put("zandata", zans);
		row.put("iszan", marked(store, "friendzans", id, myName));
		row.put("isshoucang", marked(store, "friendfavourites", id, myName));
		return row;
	}

	private static int marked(Store store, String table, Object id, Object username) {
		return store.filter(table, row -> Store.same(row.get("friendcircleid"), id)
				&& Store.same(row.get("username"), username)).isEmpty() ? 0 : 1;
	}

	/** The poster's realname (else the username), userface, groupid, isuser and companyclass. */
	private static Map<String, Object> author(Store store, Object username) {
		Map<String, Object> u = store.find("users", "username", username);
		if (u == null) u = Store.row();
		Object realname = u.get("realname");
		return Store.row("realname", realname == null || "".equals(realname) ? username : realname,
				"userface", u.containsKey("userface") ? u.get("userface") : "",
				"groupid", number(u.get("groupid"), 1), "isuser", number(u.get("isuser"), 1),
				"companyclass", number(u.get("companyclass"), 0));
	}

	/** A whole number for the app's int fields; def when absent or not a number (e.g. ""). */
	private static long number(Object value, long def) {
		try {
			return value == null ? def : Math.round(Double.parseDouble(String.valueOf(value)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** By createdate, newest first; rows of the same time (or with none), the last added first. */
	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		Collections.reverse(rows);
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Store.text(row.get("createdate"))).reversed());
		return rows;
	}
}
