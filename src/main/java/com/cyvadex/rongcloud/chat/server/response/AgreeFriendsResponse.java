package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 同意或拒绝好友邀请的应答：succ、msg
 */
public class AgreeFriendsResponse extends CommonAsyncTaskRetInfoVO {
}
