/*
 * Holds one suggestion detail reply, with its inherited success flag and message. The title,
 * content, pictures, flag and reply content are all plain strings with no parsing.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 建议详情返回信息
 */
public class XigangSuggestionDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    private String title;
    private String content;
    /**
     * All pictures sit in one string rather than a list, so any splitting is left to the caller.
     */
    private String pics;
    /**
     * Flag is a string here, not an int as in the news list item, so compare it as text.
     */
    private String flag;
    /**
     * Stays null until the reply fills it in.
     */
    private String recontent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getRecontent() {
        return recontent;
    }

    public void setRecontent(String recontent) {
        this.recontent = recontent;
    }
}
