/*
 * Turns calls to the chat server's user, friend, group and blacklist endpoints into Java method
 * calls, one method per endpoint. Each method gets its URL from getURL, builds a request body,
 * sends it through httpManager, and parses any non-empty reply with jsonToBean into the method's
 * own response class. An empty or null reply gives null, and an HttpException from the transport
 * passes straight to the caller. Bodies take one of two forms: a JSON string built from a request
 * bean, or a URL-encoded form whose fields are username, the charset name and tokenstring. The
 * only state the methods share is the constant fields and the inherited members, so the methods
 * can be called in any order.
 */
package com.cyvadex.rongcloud.chat.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvadex.rongcloud.chat.server.network.http.HttpException;
import com.cyvadex.rongcloud.chat.server.request.JoinGroupRequest;
import com.cyvadex.rongcloud.chat.server.request.SetGroupDisplayNameRequest;
import com.cyvadex.rongcloud.chat.server.request.SetNameRequest;
import com.cyvadex.rongcloud.chat.server.request.SetPortraitRequest;
import com.cyvadex.rongcloud.chat.server.response.AddGroupMemberResponse;
import com.cyvadex.rongcloud.chat.server.response.AddToBlackListResponse;
import com.cyvadex.rongcloud.chat.server.response.AgreeFriendsResponse;
import com.cyvadex.rongcloud.chat.server.response.ChangeGroupManagerResponse;
import com.cyvadex.rongcloud.chat.server.response.CreateGroupResponse;
import com.cyvadex.rongcloud.chat.server.response.DeleteGroupMemberResponse;
import com.cyvadex.rongcloud.chat.server.response.DismissGroupResponse;
import com.cyvadex.rongcloud.chat.server.response.FriendInvitationResponse;
import com.cyvadex.rongcloud.chat.server.response.GetBlackListResponse;
import com.cyvadex.rongcloud.chat.server.response.GetFriendInfoByIDResponse;
import com.cyvadex.rongcloud.chat.server.response.GetGroupInfoResponse;
import com.cyvadex.rongcloud.chat.server.response.GetGroupMemberResponse;
import com.cyvadex.rongcloud.chat.server.response.GetGroupResponse;
import com.cyvadex.rongcloud.chat.server.response.GetTokenResponse;
import com.cyvadex.rongcloud.chat.server.response.GetUserInfoByIdResponse;
import com.cyvadex.rongcloud.chat.server.response.GetUserInfoByPhoneResponse;
import com.cyvadex.rongcloud.chat.server.response.GetUserInfosResponse;
import com.cyvadex.rongcloud.chat.server.response.JoinGroupResponse;
import com.cyvadex.rongcloud.chat.server.response.QuitGroupResponse;
import com.cyvadex.rongcloud.chat.server.response.RemoveFromBlackListResponse;
import com.cyvadex.rongcloud.chat.server.response.SetFriendDisplayNameResponse;
import com.cyvadex.rongcloud.chat.server.response.SetGroupDisplayNameResponse;
import com.cyvadex.rongcloud.chat.server.response.SetGroupLevelResponse;
import com.cyvadex.rongcloud.chat.server.response.SetGroupNameResponse;
import com.cyvadex.rongcloud.chat.server.response.SetGroupPortraitResponse;
import com.cyvadex.rongcloud.chat.server.response.SetNameResponse;
import com.cyvadex.rongcloud.chat.server.response.SetPortraitResponse;
import com.cyvadex.rongcloud.chat.server.response.UserAllFriendResponse;
import com.cyvadex.rongcloud.chat.server.response.UserRelationshipResponse;
import com.cyvadex.rongcloud.chat.server.utils.json.JsonMananger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * The members used here but not declared here (getURL, httpManager, mContext and jsonToBean) come
 * from BaseAction's side of the hierarchy. Each public method makes one request and returns the
 * parsed reply, or null when the reply is empty.
 */
public class SealAction extends BaseAction {

	/**
	 * Sent twice on every POST: once as the entity's content-type header and once as the post
	 * argument. This holds for the JSON StringEntity bodies as well as the form bodies, so any
	 * change here affects both kinds of request.
	 */
	private final String CONTENT_TYPE = "application/x-www-form-urlencoded";
	/**
	 * Used as the charset name when a JSON StringEntity is encoded, and sent as the value of the
	 * "thecharset" form field. Form entities are encoded with HTTP.UTF_8 instead, so editing this
	 * constant alone does not change how form bodies are encoded.
	 */
	private final String ENCODING = "utf-8";
	/**
	 * Log tag for the debug lines that record each form endpoint's URL and its raw reply.
	 */
	private final String TAG = "SealAction";

	/**
	 * Only passes the context up to BaseAction. The mContext given to every post call is not
	 * assigned in this class.
	 */
	public SealAction(Context context) {
		super(context);
	}

	/**
	 * A parameterless GET. It uses the get(url) overload without a context, unlike getUserInfos,
	 * which passes mContext.
	 */
	public GetTokenResponse getToken() throws HttpException {
		String url = getURL("user/get_token");
		String jsonResult = httpManager.get(url);

		// TextUtils.isEmpty is true for both null and "", so either one leads to a null return and
		// jsonToBean is never given an empty string.
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, GetTokenResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Serialises a SetNameRequest holding the nickname to JSON with JsonMananger and posts that
	 * JSON text as the body.
	 */
	public SetNameResponse setName(String userName) throws HttpException {
		String url = getURL("user/set_nickname");
		String body = JsonMananger.beanToJson(new SetNameRequest(userName));
		StringEntity stringEntity = null;

		try {
			// The StringEntity constructor encodes the JSON text into bytes in the ENCODING
			// charset. setContentType then sets the entity's content-type header to CONTENT_TYPE.
			stringEntity = new StringEntity(body, ENCODING);
			stringEntity.setContentType(CONTENT_TYPE);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		// The result is the raw reply text. An HttpException from post leaves this method before
		// the empty check is reached.
		String jsonResult = httpManager.post(mContext, url, stringEntity, CONTENT_TYPE);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, SetNameResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Follows the same JSON-body sequence as setName, with a SetPortraitRequest built from the
	 * portrait URI.
	 */
	public SetPortraitResponse setPortrait(String portraitUri) throws HttpException {
		String url = getURL("user/set_portrait_uri");
		String body = JsonMananger.beanToJson(new SetPortraitRequest(portraitUri));
		StringEntity stringEntity = null;

		try {
			stringEntity = new StringEntity(body, ENCODING);
			stringEntity.setContentType(CONTENT_TYPE);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		String jsonResult = httpManager.post(mContext, url, stringEntity, CONTENT_TYPE);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, SetPortraitResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Form POST in which the given userId travels under the "username" key, together with the
	 * charset name and a tokenstring field.
	 */
	public GetUserInfoByIdResponse getUserInfoById(String userId) throws HttpException {
		String url = getURL("rcd_user_getuserinfo");
		Log.d(TAG, "URL:" + url);
		// UrlEncodedFormEntity writes the pairs in list order, so a userId of alice gives a body
		// that begins username=alice&thecharset=utf-8&tokenstring=.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		// Starts as null so that, if the encoding exception below is caught, the value is still
		// null and the method returns null instead of sending a request.
		String jsonResult = null;

		try {
			// Percent-encodes each name and value as UTF-8 bytes, so non-ASCII input such as
			// Chinese names survives the trip. The UnsupportedEncodingException caught below is
			// the one this constructor declares.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		// Besides an empty reply, this check also covers the null left behind when the encoding
		// exception was caught.
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, GetUserInfoByIdResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * phoneNum is sent as the requesting "username" and phoneString as the "searchname" to look
	 * up. The reply is parsed into GetUserInfoByPhoneResponse.
	 */
	public GetUserInfoByPhoneResponse getUserInfoFromPhone(String phoneNum, String phoneString) throws HttpException {
		String url = getURL("rcd_user_searchuser");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", phoneNum));
		params.add(new BasicNameValuePair("searchname", phoneString));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, GetUserInfoByPhoneResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * phoneNum fills the "username" field and userId fills the "friendname" field of the
	 * invitation form.
	 */
	public FriendInvitationResponse sendFriendInvitation(String phoneNum, String userId, String message) throws HttpException {
		String url = getURL("rcd_friend_sendaddfriend");
		Log.d(TAG, "URL:" + url);
		// Fields are username, friendname, thecharset and tokenstring, in that order.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", phoneNum));
		params.add(new BasicNameValuePair("friendname", userId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, FriendInvitationResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Only the user's phone number is sent. The reply is parsed into UserRelationshipResponse.
	 */
	public UserRelationshipResponse getAllUserRelationship(String phoneNum) throws HttpException {
		String url = getURL("rcd_friend_sendlist");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", phoneNum));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, UserRelationshipResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Sends the same fields as getAllUserRelationship but posts to a different endpoint, and the
	 * reply is parsed into UserAllFriendResponse.
	 */
	public UserAllFriendResponse getAllUserFriend(String phoneNum) throws HttpException {
		String url = getURL("rcd_friend_myfriends");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", phoneNum));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, UserAllFriendResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Sends the owner as "username" and the friend as "friendname", the same pair used by
	 * sendFriendInvitation, but to a different endpoint.
	 */
	public GetFriendInfoByIDResponse getFriendInfoByID(String phoneNum, String friendID) throws HttpException {
		String url = getURL("rcd_friend_myfriendinfo");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", phoneNum));
		params.add(new BasicNameValuePair("friendname", friendID));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, GetFriendInfoByIDResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Takes the invitation by its numeric id and sends only that id plus the common fields; no
	 * username is included.
	 */
	public AgreeFriendsResponse agreeFriends(int invitationId) throws HttpException {
		String url = getURL("rcd_friend_agreefriend");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Concatenating with "" turns the int into its decimal string, so 42 becomes "42" and -7
		// becomes "-7".
		params.add(new BasicNameValuePair("id", invitationId + ""));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, AgreeFriendsResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Has the same form fields as agreeFriends and a different endpoint. The reply goes into the
	 * same AgreeFriendsResponse class, so the outcome can only be told apart by which of the two
	 * methods was called.
	 */
	public AgreeFriendsResponse unAgreeFriends(int invitationId) throws HttpException {
		String url = getURL("rcd_friend_unagreefriend");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", invitationId + ""));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, AgreeFriendsResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * The creator is sent as "username", the members as one comma-joined "usernamelist", plus the
	 * group name and the picture URI.
	 */
	public CreateGroupResponse createGroup(String userId, String groupName, List<String> userIds, String portraitUri) throws HttpException {
		String url = getURL("rcd_group_addgroup");
		Log.d(TAG, "URL:" + url);
		String memberlist = "";
		// Joins the ids with no trailing comma: the first id is assigned as is, and each later id
		// is appended after a comma. For ["a","b","c"] this gives "a", then "a,b", then "a,b,c".
		// An empty list leaves "", and a null list throws NullPointerException at size().
		for (int i = 0; i < userIds.size(); i++) {
			if (i == 0) {
				memberlist = userIds.get(i);
			} else {
				memberlist = memberlist + "," + userIds.get(i);
			}
		}
		// Because isEmpty treats null as empty, a null URI is replaced by "" and the grouppic
		// field always carries a string value.
		if (TextUtils.isEmpty(portraitUri)) {
			portraitUri = "";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("usernamelist", memberlist));
		params.add(new BasicNameValuePair("groupname", groupName));
		params.add(new BasicNameValuePair("grouppic", portraitUri));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, CreateGroupResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Unlike createGroup, portraitUri is put into the form unchanged, with no substitution for
	 * null.
	 */
	public SetGroupPortraitResponse setGroupPortrait(String userId, String groupID, String portraitUri) throws HttpException {
		String url = getURL("rcd_group_refreshgrouppic");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("groupid", groupID));
		params.add(new BasicNameValuePair("grouppic", portraitUri));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, SetGroupPortraitResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Sends only the user's id and parses the list of that user's groups into GetGroupResponse.
	 */
	public GetGroupResponse getGroups(String userId) throws HttpException {
		String url = getURL("rcd_group_mygroup");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, GetGroupResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Sends both the user and the group id. The reply is parsed into GetGroupInfoResponse.
	 */
	public GetGroupInfoResponse getGroupInfo(String userId, String groupID) throws HttpException {
		String url = getURL("rcd_group_groupinfo");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("groupid", groupID));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, GetGroupInfoResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * No username is sent, only the group id and paging fields.
	 */
	public GetGroupMemberResponse getGroupMember(String groupID) throws HttpException {
		String url = getURL("rcd_group_groupuserinfo");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Asks for page index 1 with page size 10000 in one call. No further pages are requested,
		// so the reply holds at most what the server returns for that one page.
		params.add(new BasicNameValuePair("pagesize", "10000"));
		params.add(new BasicNameValuePair("pageindex", "1"));
		params.add(new BasicNameValuePair("groupid", groupID));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));

		String jsonResult = null;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, GetGroupMemberResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Adds the listed users to an existing group. The member list is joined the same way as in
	 * createGroup, and the group name and the acting user are sent with it.
	 */
	public AddGroupMemberResponse addGroupMember(String userId, String groupId, List<String> userIds, String groupName) throws HttpException {
		String url = getURL("rcd_group_joingroup");
		Log.d(TAG, "URL:" + url);
		String memberlist = "";
		// For ["u1","u2"] this builds "u1,u2", and for an empty list it leaves "".
		for (int i = 0; i < userIds.size(); i++) {
			if (i == 0) {
				memberlist = userIds.get(i);
			} else {
				memberlist = memberlist + "," + userIds.get(i);
			}
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("groupid", groupId));
		params.add(new BasicNameValuePair("usernamelist", memberlist));
		params.add(new BasicNameValuePair("groupname", groupName));
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, AddGroupMemberResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Sends only the group id and the comma-joined ids to remove. No acting user is included in
	 * the form.
	 */
	public DeleteGroupMemberResponse deleGroupMember(String groupID, List<String> userIDs) throws HttpException {
		String url = getURL("rcd_group_kickedgroup");
		Log.d(TAG, "URL:" + url);
		String kickedlist = "";
		// The first id is taken as is and later ids get a leading comma, so ["x","y"] becomes
		// "x,y".
		for (int i = 0; i < userIDs.size(); i++) {
			if (i == 0) {
				kickedlist = userIDs.get(i);
			} else {
				kickedlist = kickedlist + "," + userIDs.get(i);
			}
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("groupid", groupID));
		params.add(new BasicNameValuePair("usernamelist", kickedlist));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, DeleteGroupMemberResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Sends the group id, the new name and the acting user. The reply is parsed into
	 * SetGroupNameResponse.
	 */
	public SetGroupNameResponse setGroupName(String userId, String groupId, String groupName) throws HttpException {
		String url = getURL("rcd_group_refreshgroupname");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("groupid", groupId));
		params.add(new BasicNameValuePair("groupname", groupName));
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, SetGroupNameResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * userId is the acting "username" and groupUserId is the member whose "level" is set. The
	 * level string is forwarded verbatim, with no check of its value.
	 */
	public SetGroupLevelResponse SetGroupLevel(String userId, String groupUserId, String groupId, String level) throws HttpException {
		String url = getURL("rcd_group_setlevel");
		Log.d(TAG, "URL:" + url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("groupid", groupId));
		params.add(new BasicNameValuePair("groupusername", groupUserId));
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("level", level));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));

		String jsonResult = null;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, SetGroupLevelResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Sends only the group id and one user as "username". The reply is parsed into
	 * ChangeGroupManagerResponse.
	 */
	public ChangeGroupManagerResponse ChangeGroupManager(String userId, String groupId) throws HttpException {
		String url = getURL("rcd_group_changemanager");
		Log.d(TAG, "URL:" + url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("groupid", groupId));
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));

		String jsonResult = null;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, ChangeGroupManagerResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * The form fields are identical to those of dissmissGroup; only the endpoint and the response
	 * class differ.
	 */
	public QuitGroupResponse quitGroup(String userId, String groupId) throws HttpException {
		String url = getURL("rcd_group_quitgroup");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("groupid", groupId));
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, QuitGroupResponse.class);
		} else {
			return null;
		}
	}


	/**
	 * Builds the same groupid and username form as quitGroup but posts it to the dismiss endpoint,
	 * with the reply parsed into DismissGroupResponse.
	 */
	public DismissGroupResponse dissmissGroup(String userId, String groupId) throws HttpException {
		String url = getURL("rcd_group_dismissgroup");
		Log.d(TAG, "URL:" + url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("groupid", groupId));
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));

		String jsonResult = null;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, DismissGroupResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Takes the JSON-body path: friendId and displayName are wrapped in a
	 * SetGroupDisplayNameRequest and serialised with JsonMananger.
	 */
	public SetGroupDisplayNameResponse setGroupDisplayName(String friendId, String displayName) throws HttpException {
		String url = getURL("group/set_display_name");
		String body = JsonMananger.beanToJson(new SetGroupDisplayNameRequest(friendId, displayName));
		StringEntity stringEntity = null;

		try {
			// Encodes the JSON text in ENCODING. The content type set next is the same
			// CONTENT_TYPE constant used for form bodies.
			stringEntity = new StringEntity(body, ENCODING);
			stringEntity.setContentType(CONTENT_TYPE);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		String jsonResult = httpManager.post(mContext, url, stringEntity, CONTENT_TYPE);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, SetGroupDisplayNameResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Form POST carrying the owner as username, the friend as friendname and the new
	 * "displayname".
	 */
	public SetFriendDisplayNameResponse setFriendDisplayName(String userID, String FriendID, String name) throws HttpException {
		String url = getURL("rcd_friend_frienddisplayname");
		Log.d(TAG, "URL:" + url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userID));
		params.add(new BasicNameValuePair("friendname", FriendID));
		params.add(new BasicNameValuePair("displayname", name));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, SetFriendDisplayNameResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * Sends only the user's own id. The reply is parsed into GetBlackListResponse.
	 */
	public GetBlackListResponse getBlackList(String myId) throws HttpException {
		String url = getURL("rcd_user_blackuserlist");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", myId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, GetBlackListResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * The user doing the blocking goes in "username" and the user being blocked goes in
	 * "blackusername".
	 */
	public AddToBlackListResponse addToBlackList(String userId, String blackUserId) throws HttpException {
		String url = getURL("rcd_user_addblackuser");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("blackusername", blackUserId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, AddToBlackListResponse.class);
		} else {
			return null;
		}
	}


	/**
	 * Has the same two user fields as addToBlackList but posts to the remove endpoint. The reply
	 * is parsed into RemoveFromBlackListResponse.
	 */
	public RemoveFromBlackListResponse removeFromBlackList(String userId, String blackUserId) throws HttpException {
		String url = getURL("rcd_user_removeblackuser");
		Log.d(TAG, "URL:" + url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userId));
		params.add(new BasicNameValuePair("blackusername", blackUserId));
		params.add(new BasicNameValuePair("thecharset", ENCODING));
		params.add(new BasicNameValuePair("tokenstring", ""));
		String jsonResult = null;

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			jsonResult = httpManager.post(mContext, url, entity, CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, jsonResult);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, RemoveFromBlackListResponse.class);
		} else {
			return null;
		}
	}

	/**
	 * JSON-body request that carries only the group id inside a JoinGroupRequest. No user id is
	 * passed to this method.
	 */
	public JoinGroupResponse JoinGroup(String groupId) throws HttpException {
		String url = getURL("group/join");
		String body = JsonMananger.beanToJson(new JoinGroupRequest(groupId));
		StringEntity stringEntity = null;

		try {
			// If UnsupportedCharsetException is caught here, stringEntity keeps its null value
			// when it reaches post.
			stringEntity = new StringEntity(body, ENCODING);
			stringEntity.setContentType(CONTENT_TYPE);
		} catch (UnsupportedCharsetException exp) {
			exp.printStackTrace();
		}

		String jsonResult = httpManager.post(mContext, url, stringEntity, CONTENT_TYPE);
		if (!TextUtils.isEmpty(jsonResult)) {
			return jsonToBean(jsonResult, JoinGroupResponse.class);
		} else {
			return null;
		}
	}
	
    /**
     * A GET whose query repeats an id parameter once for each requested user. The reply is parsed
     * into GetUserInfosResponse.
     */
    public GetUserInfosResponse getUserInfos(List<String> userIds) throws HttpException {
        String url = getURL("user/batch?");
        StringBuilder sb = new StringBuilder();
        
        // Every id is followed by "&", so ["u1","u2"] builds "id=u1&id=u2&". The line after the
        // loop then cuts the last character. An empty list builds nothing and leaves the URL
        // unchanged.
        for (String id : userIds) {
            sb.append("id=");
            sb.append(id);
            sb.append("&");
        }
        
        // drop the trailing '&'
        url += sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        // Uses the get overload that takes mContext, unlike getToken, which calls get with the URL
        // only.
        String jsonResult = httpManager.get(mContext, url);
        if (!TextUtils.isEmpty(jsonResult)) {
            return jsonToBean(jsonResult, GetUserInfosResponse.class);
        } else {
            return null;
        }
    }

}
