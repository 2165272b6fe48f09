/*
 * Calls SealAction directly, blocking on each reply, as the signed-in user ME. The server data has
 * ME and 李四 as friends and 王五 as a stranger. setUp loads that data and builds one SealAction on
 * the application context before each test. The tests cover the token and ME's own profile, user
 * lookups, friend display names, group creation, membership and levels, owner transfer and
 * dismissal. They check both successful replies and the server's error messages.
 */
package com.cyvadex.rongcloud.chat;

import com.cyvadex.rongcloud.chat.server.SealAction;
import com.cyvadex.rongcloud.chat.server.response.GetFriendInfoByIDResponse;
import com.cyvadex.rongcloud.chat.server.response.GetGroupInfoResponse;
import com.cyvadex.rongcloud.chat.server.response.GetGroupMemberResponse;
import com.cyvadex.rongcloud.chat.server.response.GetGroupResponse;
import com.cyvadex.rongcloud.chat.server.response.GetUserInfoByIdResponse;
import com.cyvadex.rongcloud.chat.server.response.GetUserInfosResponse;
import com.cyvadex.rongcloud.chat.server.response.SetGroupLevelResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The chat server's calls that no screen of the app makes, called as SealAction's callers call
 * them (its calls wait for the reply), as the signed-in user.
 */
public class SealActionTest extends ChatTest {

    private SealAction action;

    @Before
    public void setUp() {
        accounts("\"friends\":[" + friends(ME, LISI) + "]");
        action = new SealAction(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tokenNicknameAndPortraitBelongToTheSignedInUser() throws Exception {
        // The token is non-empty, and a second request returns the same one.
        String token = action.getToken().getToken();
        assertFalse(token == null || token.isEmpty());
        assertEquals(token, action.getToken().getToken());

        // The new name and portrait are checked by reading ME's own record back.
        assertTrue(action.setName("张小三").isSucc());
        assertTrue(action.setPortrait("/UploadFiles/a.jpg").isSucc());
        GetUserInfoByIdResponse me = action.getUserInfoById(ME);
        assertEquals("张小三", me.getRealname());
        assertEquals("/UploadFiles/a.jpg", me.getUserface());
    }

    @Test
    public void usersAreLookedUpByNameOneOrManyAtOnce() throws Exception {
        assertEquals("李四", action.getUserInfoById(LISI).getRealname());
        // An unknown username does not throw: it gives a failed reply carrying the message 用户不存在.
        GetUserInfoByIdResponse none = action.getUserInfoById("13900000000");
        assertFalse(none.isSucc());
        assertEquals("用户不存在", none.getMsg());

        // The reply keeps the order of the request: 王五 first, then 李四.
        List<GetUserInfosResponse.ResultEntity> users = action.getUserInfos(Arrays.asList(WANGWU, LISI)).getData();
        assertEquals(2, users.size());
        assertEquals("王五", users.get(0).getRealname());
        assertEquals("李四", users.get(1).getRealname());
    }

    @Test
    public void aFriendGetsADisplayName() throws Exception {
        // The display name is kept per friend pair. It shows in the single friend lookup and in
        // ME's friend list, whose only entry is 李四.
        assertTrue(action.setFriendDisplayName(ME, LISI, "老李").isSucc());
        GetFriendInfoByIDResponse friend = action.getFriendInfoByID(ME, LISI);
        assertEquals("李四", friend.getRealname());
        assertEquals("老李", friend.getDisplayname());
        assertEquals("老李", action.getAllUserFriend(ME).getData().get(0).getDisplayname());

        // 王五 is not ME's friend, so both the lookup and the renaming fail, with 对方不是您的好友 on the
        // lookup.
        GetFriendInfoByIDResponse stranger = action.getFriendInfoByID(ME, WANGWU);
        assertFalse(stranger.isSucc());
        assertEquals("对方不是您的好友", stranger.getMsg());
        assertFalse(action.setFriendDisplayName(ME, WANGWU, "老王").isSucc());
    }

    @Test
    public void aGroupIsMadeNamedAndItsMembersManaged() throws Exception {
        // The group starts with ME as creator plus 李四; adding 王五 brings it to the 3 members
        // counted below.
        String id = action.createGroup(ME, "读书会", Arrays.asList(LISI), "").getGroupid();
        assertTrue(action.addGroupMember(ME, id, Arrays.asList(WANGWU), "读书会").isSucc());
        assertTrue(action.setGroupName(ME, id, "读书小组").isSucc());
        assertTrue(action.setGroupPortrait(ME, id, "/UploadFiles/g.jpg").isSucc());
        assertTrue(action.setGroupDisplayName(id, "组长").isSucc());

        GetGroupInfoResponse info = action.getGroupInfo(ME, id);
        assertEquals("读书小组", info.getGroupname());
        assertEquals(ME, info.getUsername());
        assertEquals(3, info.getNumber());
        // 王五 sees the group in her own list, carrying the portrait set by ME.
        GetGroupResponse.ResultEntity hers = action.getGroups(WANGWU).getData().get(0);
        assertEquals("/UploadFiles/g.jpg", hers.getGrouppic());

        // Only the owner may set levels. 李四's attempt fails with 只有群主可以设置, while ME's attempt
        // succeeds.
        SetGroupLevelResponse notOwner = action.SetGroupLevel(LISI, WANGWU, id, "1");
        assertFalse(notOwner.isSucc());
        assertEquals("只有群主可以设置", notOwner.getMsg());
        assertTrue(action.SetGroupLevel(ME, WANGWU, id, "1").isSucc());
        List<GetGroupMemberResponse.ResultEntity> members = action.getGroupMember(id).getData();
        // Levels in the member list's order, which follows the order of joining: ME 1, 李四 0, and
        // 王五 1 after being set.
        assertEquals(Arrays.asList(1, 0, 1), Arrays.asList(members.get(0).getLevel(), members.get(1).getLevel(), members.get(2).getLevel()));

        // Removing 王五 drops the group from her list and brings the member count down to 2.
        assertTrue(action.deleGroupMember(id, Arrays.asList(WANGWU)).isSucc());
        assertEquals(0, action.getGroups(WANGWU).getData().size());
        assertEquals(2, action.getGroupInfo(ME, id).getNumber());
    }

    @Test
    public void theOwnerHandsOverAndOnlyTheOwnerDismisses() throws Exception {
        String id = action.createGroup(ME, "读书会", Arrays.asList(LISI), "").getGroupid();
        // Handing the group to 李四 makes him the owner, so ME's dismissal then fails with
        // 只有群主可以解散群组.
        assertTrue(action.ChangeGroupManager(LISI, id).isSucc());
        assertEquals(LISI, action.getGroupInfo(ME, id).getUsername());
        assertEquals("只有群主可以解散群组", action.dissmissGroup(ME, id).getMsg());

        // ME leaves and then rejoins through JoinGroup. JoinGroup takes no username, so it acts
        // for the signed-in user, and the group keeps its name.
        assertTrue(action.quitGroup(ME, id).isSucc());
        assertEquals(0, action.getGroups(ME).getData().size());
        assertTrue(action.JoinGroup(id).isSucc());
        assertEquals("读书会", action.getGroups(ME).getData().get(0).getGroupname());

        // Once the owner dismisses it, the group is gone for everyone: its info gives 群组不存在, and
        // 李四's group list is empty.
        assertTrue(action.dissmissGroup(LISI, id).isSucc());
        assertEquals("群组不存在", action.getGroupInfo(ME, id).getMsg());
        assertEquals(0, action.getGroups(LISI).getData().size());
    }
}
