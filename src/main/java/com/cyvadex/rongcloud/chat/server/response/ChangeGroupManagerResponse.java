package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 转让群主的应答：succ、msg
 */
public class ChangeGroupManagerResponse extends CommonAsyncTaskRetInfoVO {
}
