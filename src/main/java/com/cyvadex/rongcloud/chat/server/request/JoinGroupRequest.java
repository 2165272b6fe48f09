/*
 * Body for joining a group; when it is serialized with Gson, as JsonMananger.beanToJson does, the
 * field name becomes the JSON key.
 */
package com.cyvadex.rongcloud.chat.server.request;

/**
 * 加入群组（group/join 的 JSON 请求体）
 */
public class JoinGroupRequest {

    private String groupId;

    public JoinGroupRequest(String groupId) {
        this.groupId = groupId;
    }
}
