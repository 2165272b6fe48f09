/*
 * Stand-in for the app's server (not the real one): the chat server's methods.
 */
package com.cyvadex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Methods of rongcloud/chat/server/SealAction (user/ and group/ calls post a JSON object, which
 * Request reads as parameters; get_token and batch come as GET, batch with id=...&id=...) and the
 * rcd_* calls:
 *   get_token, set_nickname, set_portrait_uri, batch, set_display_name, join,
 *   rcd_user_getuserinfo, rcd_user_searchuser, rcd_friend_sendaddfriend, rcd_friend_sendlist,
 *   rcd_friend_myfriends, rcd_friend_myfriendinfo, rcd_friend_agreefriend,
 *   rcd_friend_unagreefriend, rcd_friend_frienddisplayname, rcd_group_addgroup,
 *   rcd_group_refreshgrouppic, rcd_group_mygroup, rcd_group_groupinfo, rcd_group_groupuserinfo,
 *   rcd_group_joingroup, rcd_group_kickedgroup, rcd_group_refreshgroupname, rcd_group_setlevel,
 *   rcd_group_changemanager, rcd_group_quitgroup, rcd_group_dismissgroup,
 *   rcd_user_blackuserlist, rcd_user_addblackuser, rcd_user_removeblackuser,
 *   rcd_group_pullingroup (HomeFragment)
 * Users are the accounts (table "users"), named by username. The user/ and group/ calls name no
 * user: the app adds its tokenstring to every chat URL. Tables:
 *   friendinvites {username (who invites), friendname (who is invited), status (0 waiting,
 *     1 agreed, 2 refused), adddate}
 *   friends {username, friendname, displayname}: one row each way
 *   chatgroups {groupid, groupname, grouppic, username (the owner)} (the home promo's group is one)
 *   groupmembers {groupid, username, level (1 the owner, else as set), displayname}
 *   blacklist {username, blackusername}
 */
final class ChatMethods {

	private ChatMethods() {
	}

	static void register(Router r) {
		// user/ calls of the signed-in user
		r.add("get_token", req -> {
			// A real app server gets the chat token from RongCloud's server API; here it is a
			// random UUID that no RongCloud service issued.
			Map<String, Object> me = req.user();
			if (me == null) return Reply.fail("请先登录");
			// an account without a chat token gets one, kept from then on
			if (me.get("token") == null || "".equals(me.get("token"))) me.put("token", UUID.randomUUID().toString());
			Map<String, Object> reply = Reply.ok("");
			reply.put("token", me.get("token"));
			return reply;
		});
		r.add("set_nickname", req -> update(req.user(), "realname", req.get("nickname")));
		r.add("set_portrait_uri", req -> update(req.user(), "userface", req.get("portraitUri")));
		r.add("batch", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (String name : req.all("id")) {
				Map<String, Object> u = user(req, name);
				if (u != null) rows.add(info(u));
			}
			return Reply.list(rows);
		});

		// look-ups
		r.add("rcd_user_getuserinfo", req -> {
			Map<String, Object> u = user(req, req.get("username"));
			if (u == null) return Reply.fail("用户不存在");
			Map<String, Object> reply = Reply.ok("");
			reply.putAll(info(u));
			return reply;
		});
		r.add("rcd_user_searchuser", req -> {
			String word = req.get("searchname").trim();
			if (word.isEmpty()) return Reply.fail("请输入手机号或姓名");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> u : req.store.table("users")) {
				if (Store.same(u.get("username"), req.get("username"))) continue;
				if (String.valueOf(u.get("username")).contains(word) || String.valueOf(u.get("realname")).contains(word)) {
					rows.add(info(u));
				}
			}
			return Reply.list(rows);
		});

		// friends
		r.add("rcd_friend_sendaddfriend", req -> {
			String me = req.get("username"), other = req.get("friendname");
			if (user(req, other) == null) return Reply.fail("用户不存在");
			if (me.equals(other)) return Reply.fail("不能添加自己为好友");
			if (friend(req, me, other) != null) return Reply.fail("对方已经是您的好友");
			for (Map<String, Object> i : req.store.filter("friendinvites", "friendname", other)) {
				if (Store.same(i.get("username"), me) && Store.same(i.get("status"), 0)) {
					return Reply.fail("已发送过邀请，请等待对方处理");
				}
			}
			req.store.insert("friendinvites", Store.row("username", me, "friendname", other, "status", 0, "adddate", Store.now()));
			return Reply.ok("好友邀请已发送");
		});
		r.add("rcd_friend_sendlist", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> i : req.store.filter("friendinvites", "friendname", req.get("username"))) {
				Map<String, Object> row = info(req, i.get("username"));
				row.put("id", i.get("id"));
				row.put("status", i.get("status"));
				row.put("adddate", i.get("adddate"));
				rows.add(row);
			}
			Collections.reverse(rows);
			return Reply.list(rows);
		});
		r.add("rcd_friend_agreefriend", req -> answer(req, 1));
		r.add("rcd_friend_unagreefriend", req -> answer(req, 2));
		r.add("rcd_friend_myfriends", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> f : req.store.filter("friends", "username", req.get("username"))) {
				rows.add(friendInfo(req, f));
			}
			return Reply.list(rows);
		});
		r.add("rcd_friend_myfriendinfo", req -> {
			Map<String, Object> f = friend(req, req.get("username"), req.get("friendname"));
			if (f == null) return Reply.fail("对方不是您的好友");
			Map<String, Object> reply = Reply.ok("");
			reply.putAll(friendInfo(req, f));
			return reply;
		});
		r.add("rcd_friend_frienddisplayname", req -> {
			Map<String, Object> f = friend(req, req.get("username"), req.get("friendname"));
			if (f == null) return Reply.fail("对方不是您的好友");
			f.put("displayname", req.get("displayname"));
			return Reply.ok("设置成功");
		});

		// groups
		r.add("rcd_group_addgroup", req -> {
			if (req.get("groupname").trim().isEmpty()) return Reply.fail("请输入群名称");
			Map<String, Object> g = req.store.insert("chatgroups", Store.row("groupname", req.get("groupname"),
					"grouppic", req.get("grouppic"), "username", req.get("username")));
			g.put("groupid", String.valueOf(g.get("id")));
			addMember(req, g, req.get("username"), 1);
			for (String name : names(req)) addMember(req, g, name, 0);
			Map<String, Object> reply = Reply.ok("创建成功");
			reply.put("groupid", g.get("groupid"));
			return reply;
		});
		r.add("rcd_group_mygroup", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> m : req.store.filter("groupmembers", "username", req.get("username"))) {
				Map<String, Object> g = group(req, String.valueOf(m.get("groupid")));
				if (g != null) rows.add(Store.row("groupid", g.get("groupid"), "groupname", g.get("groupname"), "grouppic", g.get("grouppic")));
			}
			return Reply.list(rows);
		});
		r.add("rcd_group_groupinfo", req -> {
			Map<String, Object> g = group(req, req.get("groupid"));
			if (g == null) return Reply.fail("群组不存在");
			Map<String, Object> reply = Reply.of(g, "id");
			reply.put("number", members(req, req.get("groupid")).size());
			return reply;
		});
		r.add("rcd_group_groupuserinfo", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> m : members(req, req.get("groupid"))) {
				Map<String, Object> row = info(req, m.get("username"));
				row.put("level", m.get("level"));
				rows.add(row);
			}
			return Reply.list(req.page(rows));
		});
		r.add("rcd_group_joingroup", req -> {
			Map<String, Object> g = group(req, req.get("groupid"));
			if (g == null) return Reply.fail("群组不存在");
			for (String name : names(req)) addMember(req, g, name, 0);
			return Reply.ok("添加成功");
		});
		r.add("rcd_group_pullingroup", req -> {
			Map<String, Object> g = group(req, req.get("groupid"));
			if (g == null) return Reply.fail("群组不存在");
			for (String name : names(req)) addMember(req, g, name, 0);
			Map<String, Object> reply = Reply.ok("");
			reply.put("groupname", g.get("groupname"));
			return reply;
		});
		r.add("join", req -> {
			Map<String, Object> me = req.user();
			Map<String, Object> g = group(req, req.get("groupId"));
			if (me == null || g == null) return Reply.fail(me == null ? "请先登录" : "群组不存在");
			addMember(req, g, String.valueOf(me.get("username")), 0);
			return Reply.ok("已加入群组");
		});
		r.add("rcd_group_kickedgroup", req -> {
			Map<String, Object> g = group(req, req.get("groupid"));
			if (g == null) return Reply.fail("群组不存在");
			List<String> names = names(req);
			if (names.contains(String.valueOf(g.get("username")))) return Reply.fail("不能移除群主");
			req.store.remove("groupmembers", m -> Store.same(m.get("groupid"), g.get("groupid")) && names.contains(String.valueOf(m.get("username"))));
			return Reply.ok("移除成功");
		});
		r.add("rcd_group_refreshgroupname", req -> updateGroup(req, "groupname"));
		r.add("rcd_group_refreshgrouppic", req -> updateGroup(req, "grouppic"));
		r.add("rcd_group_setlevel", req -> {
			Map<String, Object> g = group(req, req.get("groupid"));
			if (g == null) return Reply.fail("群组不存在");
			if (!Store.same(g.get("username"), req.get("username"))) return Reply.fail("只有群主可以设置");
			Map<String, Object> m = member(req, req.get("groupid"), req.get("groupusername"));
			if (m == null) return Reply.fail("对方不在群组中");
			m.put("level", req.getInt("level", 0));
			return Reply.ok("设置成功");
		});
		r.add("rcd_group_changemanager", req -> {
			Map<String, Object> g = group(req, req.get("groupid"));
			if (g == null) return Reply.fail("群组不存在");
			Map<String, Object> m = member(req, req.get("groupid"), req.get("username"));
			if (m == null) return Reply.fail("对方不在群组中");
			Map<String, Object> owner = member(req, req.get("groupid"), String.valueOf(g.get("username")));
			if (owner != null) owner.put("level", 0);
			m.put("level", 1);
			g.put("username", req.get("username"));
			return Reply.ok("群主已转让");
		});
		r.add("rcd_group_quitgroup", req -> {
			Map<String, Object> g = group(req, req.get("groupid"));
			if (g == null || member(req, req.get("groupid"), req.get("username")) == null) return Reply.fail("您不在该群组中");
			req.store.remove("groupmembers", m -> Store.same(m.get("groupid"), g.get("groupid")) && Store.same(m.get("username"), req.get("username")));
			List<Map<String, Object>> rest = members(req, req.get("groupid"));
			if (rest.isEmpty()) {
				req.store.remove("chatgroups", x -> x == g);
			} else if (Store.same(g.get("username"), req.get("username"))) {
				// the next member takes over the group
				g.put("username", rest.get(0).get("username"));
				rest.get(0).put("level", 1);
			}
			return Reply.ok("已退出群组");
		});
		r.add("rcd_group_dismissgroup", req -> {
			Map<String, Object> g = group(req, req.get("groupid"));
			if (g == null) return Reply.fail("群组不存在");
			if (!Store.same(g.get("username"), req.get("username"))) return Reply.fail("只有群主可以解散群组");
			req.store.remove("groupmembers", m -> Store.same(m.get("groupid"), g.get("groupid")));
			req.store.remove("chatgroups", x -> x == g);
			return Reply.ok("群组已解散");
		});
		r.add("set_display_name", req -> {
			Map<String, Object> me = req.user();
			Map<String, Object> m = me == null ? null : member(req, req.get("groupId"), String.valueOf(me.get("username")));
			if (m == null) return Reply.fail("您不在该群组中");
			m.put("displayname", req.get("displayName"));
			return Reply.ok("设置成功");
		});

		// blacklist
		r.add("rcd_user_blackuserlist", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> b : req.store.filter("blacklist", "username", req.get("username"))) {
				Map<String, Object> u = user(req, String.valueOf(b.get("blackusername")));
				if (u != null) rows.add(Store.row("username", u.get("username"), "realname", u.get("realname"), "userface", u.get("userface")));
			}
			return Reply.list(rows);
		});
		r.add("rcd_user_addblackuser", req -> {
			String me = req.get("username"), other = req.get("blackusername");
			if (user(req, other) == null) return Reply.fail("用户不存在");
			if (me.equals(other)) return Reply.fail("不能将自己加入黑名单");
			if (black(req, me, other).isEmpty()) {
				req.store.insert("blacklist", Store.row("username", me, "blackusername", other));
			}
			return Reply.ok("已加入黑名单");
		});
		r.add("rcd_user_removeblackuser", req -> {
			String me = req.get("username"), other = req.get("blackusername");
			if (black(req, me, other).isEmpty()) return Reply.fail("对方不在黑名单中");
			req.store.remove("blacklist", b -> Store.same(b.get("username"), me) && Store.same(b.get("blackusername"), other));
			return Reply.ok("已移出黑名单");
		});
	}

	private static Map<String, Object> update(Map<String, Object> me, String field, String value) {
		if (me == null) return Reply.fail("请先登录");
		me.put(field, value);
		return Reply.ok("修改成功");
	}

	private static Map<String, Object> user(Request req, String username) {
		return req.store.find("users", "username", username);
	}

	/** The fields of a user that the chat replies show. */
	private static Map<String, Object> info(Map<String, Object> u) {
		return Store.row("username", u.get("username"), "realname", u.get("realname"),
				"userface", u.get("userface") == null ? "" : u.get("userface"), "groupid", u.get("groupid") == null ? 1 : u.get("groupid"));
	}

	/** info() of the user of this name (only the name when there is no such account). */
	private static Map<String, Object> info(Request req, Object username) {
		Map<String, Object> u = user(req, String.valueOf(username));
		return info(u != null ? u : Store.row("username", username, "realname", ""));
	}

	private static Map<String, Object> friend(Request req, String me, String other) {
		for (Map<String, Object> f : req.store.filter("friends", "username", me)) {
			if (Store.same(f.get("friendname"), other)) return f;
		}
		return null;
	}

	private static Map<String, Object> friendInfo(Request req, Map<String, Object> f) {
		Map<String, Object> row = info(req, f.get("friendname"));
		row.put("displayname", f.get("displayname") == null ? "" : f.get("displayname"));
		return row;
	}

	/** Agrees (1) or refuses (2) a waiting invitation; agreeing makes the two friends. */
	private static Map<String, Object> answer(Request req, int status) {
		Map<String, Object> i = req.store.find("friendinvites", "id", req.get("id"));
		if (i == null || !Store.same(i.get("status"), 0)) return Reply.fail("该邀请已处理");
		i.put("status", status);
		if (status == 2) return Reply.ok("已拒绝");
		String a = String.valueOf(i.get("username")), b = String.valueOf(i.get("friendname"));
		if (friend(req, a, b) == null) req.store.insert("friends", Store.row("username", a, "friendname", b, "displayname", ""));
		if (friend(req, b, a) == null) req.store.insert("friends", Store.row("username", b, "friendname", a, "displayname", ""));
		return Reply.ok("已添加好友");
	}

	private static Map<String, Object> group(Request req, String groupid) {
		return req.store.find("chatgroups", "groupid", groupid);
	}

	private static List<Map<String, Object>> members(Request req, String groupid) {
		return req.store.filter("groupmembers", "groupid", groupid);
	}

	private static Map<String, Object> member(Request req, String groupid, String username) {
		for (Map<String, Object> m : members(req, groupid)) {
			if (Store.same(m.get("username"), username)) return m;
		}
		return null;
	}

	/** Adds an existing user to the group unless already in it. */
	private static void addMember(Request req, Map<String, Object> g, String username, int level) {
		String groupid = String.valueOf(g.get("groupid"));
		if (user(req, username) != null && member(req, groupid, username) == null) {
			req.store.insert("groupmembers", Store.row("groupid", groupid, "username", username, "level", level, "displayname", ""));
		}
	}

	/** The comma-separated usernamelist. */
	private static List<String> names(Request req) {
		List<String> names = new ArrayList<>();
		for (String name : req.get("usernamelist").split(",")) {
			if (!name.trim().isEmpty()) names.add(name.trim());
		}
		return names;
	}

	private static Map<String, Object> updateGroup(Request req, String field) {
		Map<String, Object> g = group(req, req.get("groupid"));
		if (g == null) return Reply.fail("群组不存在");
		if (member(req, req.get("groupid"), req.get("username")) == null) return Reply.fail("您不在该群组中");
		g.put(field, req.get(field));
		return Reply.ok("修改成功");
	}

	private static List<Map<String, Object>> black(Request req, String me, String other) {
		return req.store.filter("blacklist", b -> Store.same(b.get("username"), me) && Store.same(b.get("blackusername"), other));
	}
}
