/*
 * Serializable record of one collection list item, holding content identifiers, display text,
 * counts and user fields behind plain getters and setters. Unlike several sibling classes, none of
 * its getters substitutes a fallback value. Each returns the field exactly as last set, so
 * realname and plrealname may be null or empty and callers must handle that themselves.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

public class CollectionItemInfo implements Serializable{

    /**
     * Named in capitals, so the accessors are getID and setID and the field name is ID; any code
     * that matches this field by name must use that exact case.
     */
    private int ID;
    private int channelid;
    private int infoid;
    private int classid;
    private String tablename;
    private String title;
    /**
     * Counts such as hits and pinglunshuliang are ints that default to 0 when never set, so in
     * this object 0 cannot be told apart from a missing value.
     */
    private int hits;
    private String defaultpic;
    /**
     * adddate is a plain string in whatever form was set; no date parsing or ordering is done
     * here.
     */
    private String adddate;
    private String author;
    private String copyfrom;
    /**
     * Stored as a plain string; no URL validation or decoding happens here.
     */
    private String turnurl;
    private int pinglunshuliang;
    private String username;
    private String userface;
    private String realname;
    /**
     * The pl-prefixed fields are kept separately from username, userface and realname and are set
     * and read independently; nothing here copies one group into the other.
     */
    private String plname;
    private String plrealname;
    private String pluserface;
    private String plneirong;
    private int areadepartid;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getDefaultpic() {
        return defaultpic;
    }

    public void setDefaultpic(String defaultpic) {
        this.defaultpic = defaultpic;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public String getTurnurl() {
        return turnurl;
    }

    public void setTurnurl(String turnurl) {
        this.turnurl = turnurl;
    }

    public int getPinglunshuliang() {
        return pinglunshuliang;
    }

    public void setPinglunshuliang(int pinglunshuliang) {
        this.pinglunshuliang = pinglunshuliang;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPlname() {
        return plname;
    }

    public void setPlname(String plname) {
        this.plname = plname;
    }

    public String getPlrealname() {
        return plrealname;
    }

    public void setPlrealname(String plrealname) {
        this.plrealname = plrealname;
    }

    public String getPluserface() {
        return pluserface;
    }

    public void setPluserface(String pluserface) {
        this.pluserface = pluserface;
    }

    public String getPlneirong() {
        return plneirong;
    }

    public void setPlneirong(String plneirong) {
        this.plneirong = plneirong;
    }

    public int getAreadepartid() {
        return areadepartid;
    }

    public void setAreadepartid(int areadepartid) {
        this.areadepartid = areadepartid;
    }
    
    
}
