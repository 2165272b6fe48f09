/*
 * Stand-in for the app's server (not the real one): the methods of the district portals.
 */
package com.cyvadex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Methods of activity/xigang (EHeartService.asmx) and updateuserface:
 *   index_departmentlist, index_getlist, news_isjoin, quji_getlist, quji_getinfo,
 *   myclassroom_getlist, classroom_setreadinfo, upvote_setinfo, favorite_setinfo,
 *   newgetnewscommentxg, comment_setinfo, active_getlist, active_getinfo, active_join,
 *   active_cannel, share_setinfo, news_getlist, news_getinfo, member_setinfo, member_getlist,
 *   member_flaginfo, member_setflag, updateuserface, service_domainlist, service_getlist,
 *   service_getinfo, service_setinfo, state_setinfo, state_getlist, state_getinfo
 *   (named in WebMethodUtil only: active_sign)
 * Editor tables in the data file: districts, menus, xgnews, campaigns, campaignclasses,
 * introductions, domains.
 * Tables the app's posts fill (the data file may seed them too): members, services, suggestions,
 * xgcomments, upvotes, favorites, campaignjoins, shares, reads.
 *
 * Rows: districts {name, areadepartid, pic, navbluepic, navwhitepic, bannerpic}; menus
 * {areadepartid, menukey, menupic, menutitle, segueid}; xgnews {areadepartid, channelid (1000001
 * notices, 1000002 文华风采, 1000003 课堂新闻), classid, title, pic, source, createdate, hits,
 * content}; campaigns {areadepartid, classid, title, pic, sponsor, createdate, startdate, enddate,
 * address, content, hits, flag ("0" open, "1"/"2" closed to sign-up)}; campaignclasses {classid,
 * verify (1 shows the class's banner), pic}: active_getlist answers a class's list with its row and
 * the all-classes list (classid 0) with the first row whose verify is 1, classid included;
 * introductions {title, content}; domains {domainname};
 * members {areadepartid, username, verify (1 member, 2 applied and waiting; none: 0, may apply),
 * the XigangFellowshipDetailRetInfo fields}; services
 * {areadepartid, username, title, domain, createname, address, people, peoplemobile, intro,
 * description, hits, turns}; suggestions {areadepartid, username, title, content, pics, createdate,
 * flag ("1" answered), recontent, classid}. The app knows these rows by their infoid (else id).
 * Lists come newest first.
 */
final class XigangMethods {

	/** channelid of the comments' likes (the app sends classid 15 with it). */
	private static final String COMMENT_CHANNEL = "1000014";

	private XigangMethods() {
	}

	static void register(Router r) {
		r.add("index_departmentlist", req -> Reply.list(req.store.table("districts")));
		r.add("index_getlist", XigangMethods::home);
		r.add("news_isjoin", req -> {
			Map<String, Object> m = member(req.store, req.get("areadepartid"), req.get("username"));
			Map<String, Object> reply = Reply.ok("");
			reply.put("verify", m == null ? 0 : Store.toInt(m.get("verify"), 0));
			return reply;
		});
		r.add("quji_getlist", req -> Reply.list(req.page(newsItems(req.store,
				newsOf(req.store, req.get("areadepartid"), req.get("channelid"))))));
		r.add("myclassroom_getlist", XigangMethods::myClassroom);
		r.add("quji_getinfo", XigangMethods::newsDetail);
		r.add("classroom_setreadinfo", req -> {
			Map<String, Object> read = req.store.find("reads", "id", req.get("readid"));
			if (read == null) return Reply.fail("没有该阅读记录");
			read.put("done", 1);
			return Reply.ok("");
		});
		r.add("upvote_setinfo", XigangMethods::upvote);
		r.add("favorite_setinfo", XigangMethods::favorite);
		r.add("newgetnewscommentxg", XigangMethods::comments);
		r.add("comment_setinfo", XigangMethods::addComment);
		r.add("active_getlist", XigangMethods::campaigns);
		r.add("active_getinfo", XigangMethods::campaign);
		r.add("active_join", req -> {
			if (byInfoid(req.store, "campaigns", req.get("infoid")) == null) return Reply.fail("活动不存在");
			if (joined(req.store, req.get("infoid"), req.get("username"))) return Reply.fail("您已报名该活动");
			req.store.insert("campaignjoins", Store.row("infoid", req.get("infoid"), "username",
					req.get("username"), "createdate", Store.now()));
			return Reply.ok("报名成功");
		});
		r.add("active_cannel", req -> {
			int n = req.store.remove("campaignjoins", j -> Store.same(j.get("infoid"), req.get("infoid"))
					&& Store.same(j.get("username"), req.get("username")));
			return n == 0 ? Reply.fail("您还没有报名该活动") : Reply.ok("已取消报名");
		});
		r.add("share_setinfo", XigangMethods::share);
		r.add("news_getlist", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> i : req.store.table("introductions")) {
				rows.add(Store.row("infoid", infoid(i), "title", i.get("title")));
			}
			return Reply.list(rows);
		});
		r.add("news_getinfo", req -> {
			Map<String, Object> i = byInfoid(req.store, "introductions", req.get("infoid"));
			return i == null ? Reply.fail("文章不存在") : Reply.of(i, "id", "infoid");
		});
		r.add("member_setinfo", XigangMethods::apply);
		r.add("member_getlist", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> m : newest(req.store.filter("members",
					m -> Store.same(m.get("areadepartid"), req.get("areadepartid")) && Store.toInt(m.get("verify"), 0) == 1))) {
				rows.add(Store.row("username", m.get("username"), "realname", m.get("realname"),
						"userface", m.get("userface"), "danwei", m.get("danwei"), "zhiwu", m.get("zhiwu"),
						"huineizhiwu", Store.text(m.get("huineizhiwu")), "mobile", m.get("mobile"),
						"areadepartid", m.get("areadepartid")));
			}
			return Reply.list(req.page(rows));
		});
		r.add("member_flaginfo", req -> {
			Map<String, Object> m = member(req.store, req.get("areadepartid"), req.get("username"));
			if (m == null) return Reply.fail("该成员不存在");
			Map<String, Object> reply = Reply.of(m, "id", "verify", "areadepartid");
			reply.put("infoid", m.get("id"));
			return reply;
		});
		r.add("member_setflag", XigangMethods::updateMember);
		r.add("updateuserface", req -> {
			Map<String, Object> u = req.store.find("users", "username", req.get("username"));
			if (u == null) return Reply.fail("用户不存在");
			u.put("userface", req.get("userface"));
			for (Map<String, Object> m : req.store.filter("members", "username", req.get("username"))) {
				m.put("userface", req.get("userface"));
			}
			return Reply.ok("头像修改成功");
		});
		r.add("service_domainlist", req -> Reply.list(req.store.table("domains")));
		r.add("service_getlist", req -> {
			String domain = req.get("domain"), search = req.get("searchname");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> s : newest(req.store.filter("services",
					s -> Store.same(s.get("areadepartid"), req.get("areadepartid"))
							&& (domain.isEmpty() || Store.same(s.get("domain"), domain))
							&& Store.text(s.get("title")).contains(search)))) {
				rows.add(Store.row("infoid", infoid(s), "title", s.get("title"), "domain", s.get("domain"),
						"createname", s.get("createname")));
			}
			return Reply.list(req.page(rows));
		});
		r.add("service_getinfo", req -> {
			Map<String, Object> s = byInfoid(req.store, "services", req.get("infoid"));
			if (s == null) return Reply.fail("该服务不存在");
			s.put("hits", Store.toInt(s.get("hits"), 0) + 1);
			Map<String, Object> reply = Reply.of(s, "id");
			reply.put("infoid", infoid(s));
			reply.put("turns", Store.toInt(s.get("turns"), 0));
			return reply;
		});
		r.add("service_setinfo", req -> {
			if (req.user() == null) return Reply.fail("请先登录");
			Map<String, Object> s = Store.row("hits", 0, "turns", 0, "createdate", Store.now());
			for (String f : new String[] {"areadepartid", "username", "title", "domain", "createname", "address",
					"people", "peoplemobile", "intro", "description"}) {
				s.put(f, req.get(f));
			}
			req.store.insert("services", s);
			return Reply.ok("发布成功");
		});
		r.add("state_setinfo", req -> {
			if (req.user() == null) return Reply.fail("请先登录");
			req.store.insert("suggestions", Store.row("areadepartid", req.get("areadepartid"), "username",
					req.get("username"), "title", req.get("title"), "content", req.get("content"), "pics",
					req.get("pics"), "createdate", Store.now(), "flag", "0", "recontent", "", "classid", 0));
			return Reply.ok("提交成功");
		});
		r.add("state_getlist", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> s : newest(req.store.filter("suggestions",
					s -> Store.same(s.get("areadepartid"), req.get("areadepartid"))
							&& Store.same(s.get("username"), req.get("username"))))) {
				rows.add(Store.row("infoid", infoid(s), "classid", Store.toInt(s.get("classid"), 0), "title",
						s.get("title"), "createdate", s.get("createdate"), "flag", Store.text(s.get("flag"))));
			}
			return Reply.list(req.page(rows));
		});
		r.add("state_getinfo", req -> {
			Map<String, Object> s = byInfoid(req.store, "suggestions", req.get("infoid"));
			if (s == null || !Store.same(s.get("username"), req.get("username"))) return Reply.fail("没有该上报");
			Map<String, Object> reply = Reply.of(s, "id", "classid");
			reply.put("flag", Store.text(s.get("flag")));
			return reply;
		});
	}

	/** index_getlist: the district's menu, newest notice title and the newest news of two channels. */
	private static Object home(Request req) {
		String area = req.get("areadepartid");
		Map<String, Object> reply = Reply.ok("");
		List<Map<String, Object>> notices = newsOf(req.store, area, "1000001");
		Map<String, Object> district = req.store.find("districts", "areadepartid", area);
		reply.put("noticetitle", !notices.isEmpty() ? notices.get(0).get("title")
				: district == null ? "" : Store.text(district.get("noticetitle")));
		reply.put("noticeinfoid", notices.isEmpty() ? 0 : infoid(notices.get(0)));
		reply.put("picdata", req.store.filter("menus", "areadepartid", area));
		reply.put("miendata", Store.first(newsItems(req.store, newsOf(req.store, area, "1000002")), 3));
		reply.put("classroomdata", Store.first(newsItems(req.store, newsOf(req.store, area, "1000003")), 3));
		return reply;
	}

	/** myclassroom_getlist: the 课堂新闻 of the account's district (of every district when it has none). */
	private static Object myClassroom(Request req) {
		Map<String, Object> u = req.user();
		if (u == null) return Reply.fail("请先登录");
		String area = Store.text(u.get("areadepartid"));
		return Reply.list(req.page(newsItems(req.store, newest(req.store.filter("xgnews",
				n -> Store.same(n.get("channelid"), "1000003")
						&& (area.isEmpty() || Store.same(n.get("areadepartid"), area)))))));
	}

	/** quji_getinfo: one article, counted as read; 课堂新闻 also gets a reading record (readid). */
	private static Object newsDetail(Request req) {
		Map<String, Object> n = byInfoid(req.store, "xgnews", req.get("infoid"));
		if (n == null) return Reply.fail("该信息不存在");
		n.put("hits", Store.toInt(n.get("hits"), 0) + 1);
		String channel = Store.text(n.get("channelid")), user = req.get("username");
		Object id = infoid(n);
		Map<String, Object> reply = Reply.of(n, "id", "infoid");
		reply.put("hits", String.valueOf(n.get("hits")));
		reply.put("channelid", channel);
		reply.put("commentnum", commentCount(req.store, channel, id));
		reply.put("upvotenum", marks(req.store, "upvotes", channel, id, null));
		reply.put("upvote", marks(req.store, "upvotes", channel, id, user));
		reply.put("favorite", marks(req.store, "favorites", channel, id, user));
		int readid = 0;
		if ("1000003".equals(channel)) {
			readid = Store.toInt(req.store.insert("reads", Store.row("infoid", id, "username", user,
					"createdate", Store.now(), "done", 0)).get("id"), 0);
		}
		reply.put("readid", readid);
		return reply;
	}

	/** upvote_setinfo: runtype add likes once, del takes the like back; upvotenum = likes now. */
	private static Object upvote(Request req) {
		String channel = req.get("channelid"), id = req.get("infoid"), user = req.get("username");
		if (req.user() == null) return Reply.fail("请先登录");
		boolean comment = COMMENT_CHANNEL.equals(channel);
		if (comment ? req.store.find("xgcomments", "id", id) == null : byInfoid(req.store, "xgnews", id) == null) {
			return Reply.fail("该信息不存在");
		}
		mark(req, "upvotes");
		Map<String, Object> reply = Reply.ok("del".equals(req.get("runtype")) ? "已取消点赞" : "点赞成功");
		reply.put("upvotenum", marks(req.store, "upvotes", channel, id, null));
		return reply;
	}

	/** favorite_setinfo: runtype add keeps the article among the account's favourites, del drops it. */
	private static Object favorite(Request req) {
		if (req.user() == null) return Reply.fail("请先登录");
		if (byInfoid(req.store, "xgnews", req.get("infoid")) == null) return Reply.fail("该信息不存在");
		mark(req, "favorites");
		return Reply.ok("del".equals(req.get("runtype")) ? "已取消收藏" : "收藏成功");
	}

	/** Adds (runtype add, once) or removes (del) the account's mark on channelid/infoid in the table. */
	private static void mark(Request req, String table) {
		String channel = req.get("channelid"), id = req.get("infoid"), user = req.get("username");
		req.store.remove(table, m -> Store.same(m.get("channelid"), channel) && Store.same(m.get("infoid"), id)
				&& Store.same(m.get("username"), user));
		if (!"del".equals(req.get("runtype"))) {
			req.store.insert(table, Store.row("channelid", channel, "infoid", id, "username", user,
					"areadepartid", req.get("areadepartid"), "createdate", Store.now()));
		}
	}

	/** How many marks channelid/infoid has in the table (of one account when user is given). */
	private static int marks(Store store, String table, Object channel, Object id, String user) {
		return store.filter(table, m -> Store.same(m.get("channelid"), channel) && Store.same(m.get("infoid"), id)
				&& (user == null || Store.same(m.get("username"), user))).size();
	}

	/** newgetnewscommentxg: an article's comments, newest first, each with its replies (oldest first). */
	private static Object comments(Request req) {
		String user = req.get("username");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : newest(req.store.filter("xgcomments",
				c -> Store.same(c.get("channelid"), req.get("channelid")) && Store.same(c.get("infoid"), req.get("infoid"))
						&& Store.toInt(c.get("fromid"), 0) == 0))) {
			Map<String, Object> item = comment(req.store, c, user);
			List<Map<String, Object>> children = new ArrayList<>();
			for (Map<String, Object> child : req.store.filter("xgcomments", "fromid", c.get("id"))) {
				children.add(comment(req.store, child, user));
			}
			item.put("childdata", children);
			rows.add(item);
		}
		return Reply.list(req.page(rows));
	}

	private static Map<String, Object> comment(Store store, Map<String, Object> c, String user) {
		Map<String, Object> item = Reply.copy(c, "channelid", "classid", "infoid");
		item.put("number", marks(store, "upvotes", COMMENT_CHANNEL, c.get("id"), null));
		item.put("iszan", marks(store, "upvotes", COMMENT_CHANNEL, c.get("id"), user));
		return item;
	}

	/** comment_setinfo: a comment on an article (fromid 0) or a reply to comment fromid. */
	private static Object addComment(Request req) {
		Map<String, Object> u = req.store.find("users", "username", req.get("username"));
		if (u == null) return Reply.fail("请先登录");
		if (req.get("content").trim().isEmpty()) return Reply.fail("请输入评论内容");
		int fromid = req.getInt("fromid", 0);
		if (fromid != 0 && req.store.find("xgcomments", "id", fromid) == null) return Reply.fail("该评论不存在");
		Map<String, Object> to = req.store.find("users", "username", req.get("tousername"));
		req.store.insert("xgcomments", Store.row("channelid", req.get("channelid"), "classid", req.get("classid"),
				"infoid", req.get("infoid"), "content", req.get("content"), "adddate", Store.now(),
				"username", u.get("username"), "realname", u.get("realname"), "userface", Store.text(u.get("userface")),
				"userid", u.get("id"), "groupid", Store.toInt(u.get("groupid"), 1), "isuser", Store.toInt(u.get("isuser"), 1),
				"companyclass", Store.toInt(u.get("companyclass"), 0), "fromid", fromid,
				"tousername", req.get("tousername"), "torealname", to == null ? "" : to.get("realname"),
				"userip", req.get("userip")));
		return Reply.ok("评论成功");
	}

	/** active_getlist: the district's activities (of one class unless classid is 0), with a class's banner. */
	private static Object campaigns(Request req) {
		int classid = req.getInt("classid", 0);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : newest(req.store.filter("campaigns",
				c -> Store.same(c.get("areadepartid"), req.get("areadepartid"))
						&& (classid == 0 || Store.toInt(c.get("classid"), 0) == classid)))) {
			rows.add(Store.row("infoid", infoid(c), "title", c.get("title"), "pic", Store.text(c.get("pic")),
					"startdate", c.get("startdate"), "flag", flag(c),
					"peoplenumber", String.valueOf(req.store.filter("campaignjoins", "infoid", infoid(c)).size())));
		}
		Map<String, Object> reply = Reply.list(req.page(rows));
		Map<String, Object> banner = classid == 0 ? req.store.find("campaignclasses", "verify", 1)
				: req.store.find("campaignclasses", "classid", classid);
		reply.put("verify", banner == null ? 0 : Store.toInt(banner.get("verify"), 0));
		reply.put("classid", banner == null ? classid : Store.toInt(banner.get("classid"), 0));
		reply.put("pic", banner == null ? "" : Store.text(banner.get("pic")));
		return reply;
	}

	/** active_getinfo: one activity, counted as viewed, with whether the account signed up and who did. */
	private static Object campaign(Request req) {
		Map<String, Object> c = byInfoid(req.store, "campaigns", req.get("infoid"));
		if (c == null) return Reply.fail("活动不存在");
		c.put("hits", Store.toInt(c.get("hits"), 0) + 1);
		List<Map<String, Object>> people = new ArrayList<>();
		for (Map<String, Object> j : req.store.filter("campaignjoins", "infoid", infoid(c))) {
			Map<String, Object> u = req.store.find("users", "username", j.get("username"));
			people.add(Store.row("realname", u == null ? j.get("username") : u.get("realname"),
					"userface", u == null ? "" : Store.text(u.get("userface"))));
		}
		Map<String, Object> reply = Reply.of(c, "id", "areadepartid", "classid");
		reply.put("infoid", infoid(c));
		for (String f : new String[] {"startdate", "enddate", "content", "address", "sponsor"}) {
			reply.put(f, Store.text(c.get(f)));
		}
		reply.put("flag", flag(c));
		reply.put("peoplenumber", people.size());
		reply.put("verify", joined(req.store, infoid(c), req.get("username")) ? "1" : "0");
		reply.put("data", people);
		return reply;
	}

	private static String flag(Map<String, Object> campaign) {
		String flag = Store.text(campaign.get("flag"));
		return flag.isEmpty() ? "0" : flag;
	}

	private static boolean joined(Store store, Object infoid, String username) {
		return !store.filter("campaignjoins", j -> Store.same(j.get("infoid"), infoid)
				&& Store.same(j.get("username"), username)).isEmpty();
	}

	/** share_setinfo: records the share (its score); a shared service-wall entry counts one more turn. */
	private static Object share(Request req) {
		if (req.user() == null) return Reply.fail("请先登录");
		req.store.insert("shares", Store.row("username", req.get("username"), "areadepartid",
				req.get("areadepartid"), "channelid", req.get("channelid"), "infoid", req.get("infoid"),
				"createdate", Store.now()));
		if ("1000005".equals(req.get("channelid"))) {
			Map<String, Object> s = byInfoid(req.store, "services", req.get("infoid"));
			if (s != null) s.put("turns", Store.toInt(s.get("turns"), 0) + 1);
		}
		return Reply.ok("分享成功");
	}

	/** member_setinfo: an application to the district's association, waiting for review (verify 2). */
	private static Object apply(Request req) {
		Map<String, Object> u = req.store.find("users", "username", req.get("username"));
		if (u == null) return Reply.fail("请先登录");
		if (member(req.store, req.get("areadepartid"), req.get("username")) != null) {
			return Reply.fail("您已提交过入会申请");
		}
		Map<String, Object> m = Store.row("verify", 2, "userface", Store.text(u.get("userface")),
				"huineizhiwu", "会员", "shehuizhiwu", "", "zyzc", "");
		for (String f : new String[] {"areadepartid", "username", "realname", "sex", "nation", "educational",
				"birthday", "dangpai", "mobile", "email", "cardid", "danwei", "zhiwu", "qingkuang", "joinqk",
				"learnqk"}) {
			m.put(f, req.get(f));
		}
		for (String f : FLAGS) m.put(f, 0);
		req.store.insert("members", m);
		return Reply.ok("申请已提交，请等待审核");
	}

	private static final String[] FLAGS = {"mobileflag", "sexflag", "nationflag", "educationalflag",
			"birthdayflag", "dangpaiflag", "zyzcflag", "shehuizhiwuflag"};

	/** member_setflag: the member edits their own card and which fields others may see. */
	private static Object updateMember(Request req) {
		Map<String, Object> me = req.user();
		Map<String, Object> m = member(req.store, req.get("areadepartid"), req.get("username"));
		if (m == null) return Reply.fail("该成员不存在");
		if (me == null || !Store.same(me.get("username"), m.get("username"))) return Reply.fail("只能修改自己的资料");
		for (String f : new String[] {"realname", "sex", "nation", "educational", "birthday", "dangpai", "mobile",
				"zyzc", "danwei", "zhiwu", "huineizhiwu", "shehuizhiwu"}) {
			m.put(f, req.get(f));
		}
		for (String f : FLAGS) m.put(f, req.getInt(f, 0));
		return Reply.ok("保存成功");
	}

	private static Map<String, Object> member(Store store, Object area, Object username) {
		List<Map<String, Object>> rows = store.filter("members",
				m -> Store.same(m.get("areadepartid"), area) && Store.same(m.get("username"), username));
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static List<Map<String, Object>> newsOf(Store store, String area, String channel) {
		return newest(store.filter("xgnews", n -> Store.same(n.get("areadepartid"), area)
				&& Store.same(n.get("channelid"), channel)));
	}

	/** The NewsListItemInfo rows of these articles, in their order. */
	private static List<Map<String, Object>> newsItems(Store store, List<Map<String, Object>> news) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> n : news) {
			rows.add(Store.row("infoid", String.valueOf(infoid(n)), "channelid", Store.text(n.get("channelid")),
					"classid", Store.text(n.get("classid")), "title", n.get("title"), "pic", Store.text(n.get("pic")),
					"source", Store.text(n.get("source")), "createdate", n.get("createdate"),
					"hits", String.valueOf(Store.toInt(n.get("hits"), 0)),
					"commentnum", String.valueOf(commentCount(store, n.get("channelid"), infoid(n)))));
		}
		return rows;
	}

	private static int commentCount(Store store, Object channel, Object id) {
		return store.filter("xgcomments", c -> Store.same(c.get("channelid"), channel)
				&& Store.same(c.get("infoid"), id)).size();
	}

	/** Rows newest (last inserted) first. */
	private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>(rows);
		Collections.reverse(out);
		return out;
	}

	/** The id the app knows an article, activity, service or suggestion by: its infoid, else its row id. */
	private static Object infoid(Map<String, Object> row) {
		Object infoid = row.get("infoid");
		return infoid == null || "".equals(infoid) ? row.get("id") : infoid;
	}

	private static Map<String, Object> byInfoid(Store store, String table, Object infoid) {
		List<Map<String, Object>> rows = store.filter(table, row -> Store.same(infoid(row), infoid));
		return rows.isEmpty() ? null : rows.get(0);
	}
}
