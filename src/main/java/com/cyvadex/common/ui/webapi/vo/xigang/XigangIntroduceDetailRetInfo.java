/*
 * Holds the title and content of one introduce detail reply; the success flag and message that the
 * reply also carries come from the common async-task result it extends.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 介绍详情返回信息
 */
public class XigangIntroduceDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    private String title;
    private String content;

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
}
