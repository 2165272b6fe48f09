package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 设置群内显示名的应答：succ、msg
 */
public class SetGroupDisplayNameResponse extends CommonAsyncTaskRetInfoVO {
}
