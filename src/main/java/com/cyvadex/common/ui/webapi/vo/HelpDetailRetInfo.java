/*
 * Adds one content String to the shared reply, stored exactly as set and null until then.
 */
package com.cyvadex.common.ui.webapi.vo;

/**
 * 帮助详情返回信息
 */
public class HelpDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
