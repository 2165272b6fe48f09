/*
 * Stand-in for the app's server (not the real one): the methods of the friend circle.
 */
package com.cyvadex.stubserver;

/**
 * Methods of activity/friend and the friend-circle lists of the Mine tab:
 *   addfriendcircle, getfriendcirclecommentlist, getfriendcirclechoucanglist
 *   (named in WebMethodUtil for the circle screens: getfriendcricleandcomment,
 *   getoneuserfriendcricle, addfriendcircleapproval, addfriendcirclecomment,
 *   addfriendcirclefavourite, deletefriendcircle, deleteuserfriend, uploadfriendcirclebg)
 */
final class FriendMethods {

	private FriendMethods() {
	}

	static void register(Router r) {
	}
}
