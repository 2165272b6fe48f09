/*
 * Stand-in for the app's server (not the real one): the methods of the Mine tab and settings.
 */
package com.cyvadex.stubserver;

/**
 * Methods of activity/mine:
 *   getUserInfo, updateuser, getcompanyuserinfo, updatecompanyuser, getversionsnew,
 *   getfavoritelistxg, useractivity, mystate_getlist, userread, userscoreinfo, scorelist,
 *   usercomment, gethelplist, gethelpinfo, addyijianfankui, msgflag
 *   (named in WebMethodUtil only: getfavoritelist)
 * Editor tables in the data file: helps, versions, scorerules.
 */
final class MineMethods {

	private MineMethods() {
	}

	static void register(Router r) {
	}
}
