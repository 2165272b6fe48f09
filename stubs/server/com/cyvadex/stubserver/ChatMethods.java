/*
 * Stand-in for the app's server (not the real one): the chat server's methods.
 */
package com.cyvadex.stubserver;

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
 */
final class ChatMethods {

	private ChatMethods() {
	}

	static void register(Router r) {
	}
}
