/*
 * Serializable holder of four strings with plain getters and setters. Nothing is validated or
 * derived, so null or empty values pass straight through.
 */
package com.cyvadex.common.library.vo.vo.base;

import java.io.Serializable;

/**
 * The saved login, kept by PreferenceUtil: sessionId holds the userid, loginToken the chat token.
 */
public class UserLoginPreferencesInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Typed String even though it carries the userid, so an int userid must be converted when it
     * is stored and when it is read.
     */
    private String sessionId;
    private String username;
    /**
     * Held exactly as given; this class does no hashing or encoding.
     */
    private String password;
    private String loginToken;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
