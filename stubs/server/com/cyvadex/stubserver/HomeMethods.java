/*
 * Stand-in for the app's server (not the real one): the methods of the home screens.
 */
package com.cyvadex.stubserver;

/**
 * Methods of the home tab, news lists, articles, comments and you-say (and MainActivity's home
 * banner): gettopbanner, SearchNewsList, getmsglist, GetNewsList, GetNewsListUser, GetNewsDetails,
 *   GetNewsDetailsTSNew, addapproval, addFavorite, addscore, newgetnewscomment, newaddcomment,
 *   addapprovalchild, addNewsPT, addNewsTS, uploadreadfile, addplaynum, sendflower
 *   (named in WebMethodUtil only: GetNewsListPL, addejy, usersuggest, getnotice, getnoticeinfo)
 * Editor tables in the data file: news, notices.
 */
final class HomeMethods {

	private HomeMethods() {
	}

	static void register(Router r) {
	}
}
