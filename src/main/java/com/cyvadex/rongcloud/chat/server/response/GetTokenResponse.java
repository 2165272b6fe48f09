/*
 * Reply carrying the chat token in the token key, alongside the inherited result fields.
 */
package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 获取聊天 token的应答
 */
public class GetTokenResponse extends CommonAsyncTaskRetInfoVO {

    private String token;

    public String getToken() {
        return token;
    }
}
