package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 修改群名称的应答：succ、msg
 */
public class SetGroupNameResponse extends CommonAsyncTaskRetInfoVO {
}
