package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 添加群成员的应答：succ、msg
 */
public class AddGroupMemberResponse extends CommonAsyncTaskRetInfoVO {
}
