package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 解散群组的应答：succ、msg
 */
public class DismissGroupResponse extends CommonAsyncTaskRetInfoVO {
}
