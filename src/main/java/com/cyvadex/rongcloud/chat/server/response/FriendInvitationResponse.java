package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 发送好友邀请的应答：succ、msg
 */
public class FriendInvitationResponse extends CommonAsyncTaskRetInfoVO {
}
