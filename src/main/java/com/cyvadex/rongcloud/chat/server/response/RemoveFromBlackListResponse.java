package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 移出黑名单的应答：succ、msg
 */
public class RemoveFromBlackListResponse extends CommonAsyncTaskRetInfoVO {
}
