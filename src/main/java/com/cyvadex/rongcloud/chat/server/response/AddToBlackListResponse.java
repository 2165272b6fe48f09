package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 加入黑名单的应答：succ、msg
 */
public class AddToBlackListResponse extends CommonAsyncTaskRetInfoVO {
}
