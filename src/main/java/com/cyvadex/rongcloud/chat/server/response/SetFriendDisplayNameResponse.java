package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 设置好友备注名的应答：succ、msg
 */
public class SetFriendDisplayNameResponse extends CommonAsyncTaskRetInfoVO {
}
