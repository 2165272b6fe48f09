/*
 * Stand-in for the app's server (not the real one): the methods of the home screens.
 */
package com.cyvadex.stubserver;

/**
 * Methods of activity/home (and MainActivity's home banner):
 *   gettopbanner, SearchNewsList, getmsglist, GetNewsList, GetNewsListUser, GetNewsDetails,
 *   GetNewsDetailsTSNew, addapproval, addFavorite, addscore, newgetnewscomment, newaddcomment,
 *   addapprovalchild, addNewsPT, addNewsTS, uploadreadfile, addplaynum, sendflower,
 *   activitylist, ishaveactivity, getactivityInfo, joinactivitynew, channelactivity,
 *   addactivitynew, getranking, GetQuestionnaireList, GetQuestionnaireContext, addAnswer,
 *   getvotelist, getvoteinfo, setvote, getexpertslist, expertsasklist, getasktopiclist,
 *   getasktopicinfo, addasktopic, answeraskpost, adduser, getweixinintro, addzaixiantougao
 *   (named in WebMethodUtil only: GetNewsListPL, addejy, usersuggest, getnotice, getnoticeinfo)
 * Editor tables in the data file: news, notices, votes, questionnaires, experts, wechats,
 * activities.
 */
final class HomeMethods {

	private HomeMethods() {
	}

	static void register(Router r) {
	}
}
