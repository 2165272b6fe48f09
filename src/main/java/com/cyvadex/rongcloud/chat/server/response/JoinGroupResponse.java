package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 加入群组的应答：succ、msg
 */
public class JoinGroupResponse extends CommonAsyncTaskRetInfoVO {
}
