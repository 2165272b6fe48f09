/*
 * Body for setting one's nickname; when it is serialized with Gson, the field name nickname
 * becomes the JSON key.
 */
package com.cyvadex.rongcloud.chat.server.request;

/**
 * 设置昵称（user/set_nickname 的 JSON 请求体）
 */
public class SetNameRequest {

    private String nickname;

    public SetNameRequest(String nickname) {
        this.nickname = nickname;
    }
}
