/*
 * Stand-in for the app's server (not the real one): the methods of the home area's activities,
 * rankings, surveys, polls, questions to experts and joining.
 */
package com.cyvadex.stubserver;

/**
 * Methods of activity/home/have, see, ask and join:
 *   activitylist, ishaveactivity, getactivityInfo, joinactivitynew, channelactivity,
 *   addactivitynew, getranking, GetQuestionnaireList, GetQuestionnaireContext, addAnswer,
 *   getvotelist, getvoteinfo, setvote, getexpertslist, expertsasklist, getasktopiclist,
 *   getasktopicinfo, addasktopic, answeraskpost, adduser, getweixinintro, addzaixiantougao
 * Editor tables in the data file: votes, questionnaires, experts, wechats, activities.
 */
final class ParticipationMethods {

	private ParticipationMethods() {
	}

	static void register(Router r) {
	}
}
