package com.cyvadex.common.library.vo.vo;

import com.cyvadex.common.library.vo.vo.base.AbstractVO;

/**
 * A past search term of one user (table SearchHistoryVo), kept once per title and userid.
 */
public class SearchHistoryVo extends AbstractVO {

    private static final long serialVersionUID = 1L;

    private String title;
    private int userid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
