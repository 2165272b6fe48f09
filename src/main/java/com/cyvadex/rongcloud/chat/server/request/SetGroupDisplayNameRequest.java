/*
 * Body for setting one's display name in a group; when it is serialized with Gson, the two field
 * names groupId and displayName become the JSON keys.
 */
package com.cyvadex.rongcloud.chat.server.request;

/**
 * 设置自己在群组中的显示名（group/set_display_name 的 JSON 请求体）
 */
public class SetGroupDisplayNameRequest {

    private String groupId;

    private String displayName;

    public SetGroupDisplayNameRequest(String groupId, String displayName) {
        this.groupId = groupId;
        this.displayName = displayName;
    }
}
