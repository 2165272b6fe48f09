/*
 * Extends CommonAsyncTaskRetInfoVO with five strings (versionsnumber, versionsfile, versionstitle,
 * versionscontent and versionsintro), each with a plain getter and setter.
 */
package com.cyvadex.common.ui.webapi.vo;

/**
 * 版本号信息
 */
public class VersionRetInfo extends CommonAsyncTaskRetInfoVO {
    /**
     * versionsnumber is a string, so any comparison of two values would be textual unless a caller
     * parses it; this class does no comparing.
     */
    private String versionsnumber;
    /**
     * versionsfile is only stored and returned; nothing here opens or fetches it.
     */
    private String versionsfile;
    private String versionstitle;
    private String versionscontent;
    private String versionsintro; //公告介绍

    public String getVersionsnumber() {
        return versionsnumber;
    }

    public void setVersionsnumber(String versionsnumber) {
        this.versionsnumber = versionsnumber;
    }

    public String getVersionsfile() {
        return versionsfile;
    }

    public void setVersionsfile(String versionsfile) {
        this.versionsfile = versionsfile;
    }

    public String getVersionstitle() {
        return versionstitle;
    }

    public void setVersionstitle(String versionstitle) {
        this.versionstitle = versionstitle;
    }

    public String getVersionscontent() {
        return versionscontent;
    }

    public void setVersionscontent(String versionscontent) {
        this.versionscontent = versionscontent;
    }

    public String getVersionsintro() {
        return versionsintro;
    }

    public void setVersionsintro(String versionsintro) {
        this.versionsintro = versionsintro;
    }
}
