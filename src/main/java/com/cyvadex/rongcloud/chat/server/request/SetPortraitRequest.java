/*
 * Body for setting one's portrait; when it is serialized with Gson, the field name portraitUri
 * becomes the JSON key.
 */
package com.cyvadex.rongcloud.chat.server.request;

/**
 * 设置头像（user/set_portrait_uri 的 JSON 请求体）
 */
public class SetPortraitRequest {

    private String portraitUri;

    public SetPortraitRequest(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
