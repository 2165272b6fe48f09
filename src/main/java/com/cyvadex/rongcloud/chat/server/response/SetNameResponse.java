package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 设置昵称的应答：succ、msg
 */
public class SetNameResponse extends CommonAsyncTaskRetInfoVO {
}
