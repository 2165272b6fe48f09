package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 设置群成员级别的应答：succ、msg
 */
public class SetGroupLevelResponse extends CommonAsyncTaskRetInfoVO {
}
