package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 设置头像的应答：succ、msg
 */
public class SetPortraitResponse extends CommonAsyncTaskRetInfoVO {
}
