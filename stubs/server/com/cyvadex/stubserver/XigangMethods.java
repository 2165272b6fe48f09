/*
 * Stand-in for the app's server (not the real one): the methods of the district portals.
 */
package com.cyvadex.stubserver;

/**
 * Methods of activity/xigang (EHeartService.asmx) and updateuserface:
 *   index_departmentlist, index_getlist, news_isjoin, quji_getlist, quji_getinfo,
 *   myclassroom_getlist, classroom_setreadinfo, upvote_setinfo, favorite_setinfo,
 *   newgetnewscommentxg, comment_setinfo, active_getlist, active_getinfo, active_join,
 *   active_cannel, share_setinfo, news_getlist, news_getinfo, member_setinfo, member_getlist,
 *   member_flaginfo, member_setflag, updateuserface, service_domainlist, service_getlist,
 *   service_getinfo, service_setinfo, state_setinfo, state_getlist, state_getinfo
 *   (named in WebMethodUtil only: active_sign)
 * Editor tables in the data file: districts, menus, xgnews, campaigns, introductions, domains.
 */
final class XigangMethods {

	private XigangMethods() {
	}

	static void register(Router r) {
	}
}
