/*
 * Serializable bean of one contact's username, realname, userface and groupid, with its row key in
 * the inherited id. Only username and realname have getters, so userface and groupid can be
 * written through these methods but not read back.
 */
package com.cyvadex.common.library.vo.vo;

import com.cyvadex.common.library.vo.vo.base.AbstractVO;

/**
 * A chat friend cached in the local database (table ContactVo), keyed by username.
 */
public class ContactVo extends AbstractVO {

    /**
     * An explicit version lets Java serialization keep accepting stored copies after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    private String username;
    private String realname;
    private String userface;
    private int groupid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }
}
