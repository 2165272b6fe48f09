package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 退出群组的应答：succ、msg
 */
public class QuitGroupResponse extends CommonAsyncTaskRetInfoVO {
}
