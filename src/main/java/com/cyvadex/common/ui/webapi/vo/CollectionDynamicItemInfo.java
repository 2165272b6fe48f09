/*
 * One saved entry as a plain Serializable bean of thirteen fields, three ints and ten Strings,
 * each read and written only through its own getter and setter. Nothing ties the fields together:
 * the class does not require videopic only when video is set, or urltitle only with url, so any
 * mix of pic, video, videopic, url, urltitle and urlpic can be present or null at once.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 收藏的朋友圈动态项
 */
public class CollectionDynamicItemInfo implements Serializable {
    private int id;
    private String realname;
    private String userface;
    private int groupid;
    /**
     * A field of this class, separate from the msg of the reply base class, which this class does
     * not extend.
     */
    private String msg;
    private String pic;
    private String video;
    private String videopic;
    private String url;
    private String urltitle;
    private String urlpic;
    /**
     * Kept as the exact String set; no parsing or format check happens here.
     */
    private String createdate;
    /**
     * A plain int defaulting to 0; no values are defined or checked here, so any int is accepted.
     */
    private int circletype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideopic() {
        return videopic;
    }

    public void setVideopic(String videopic) {
        this.videopic = videopic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrltitle() {
        return urltitle;
    }

    public void setUrltitle(String urltitle) {
        this.urltitle = urltitle;
    }

    public String getUrlpic() {
        return urlpic;
    }

    public void setUrlpic(String urlpic) {
        this.urlpic = urlpic;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getCircletype() {
        return circletype;
    }

    public void setCircletype(int circletype) {
        this.circletype = circletype;
    }
}
