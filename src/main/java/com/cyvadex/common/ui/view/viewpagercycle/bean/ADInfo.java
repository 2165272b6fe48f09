/*
 * Plain serializable data holder for one banner item: integer ids, a table name, title, default
 * picture address, introduction and author, each with a getter and a setter that does no checks.
 * CycleViewPager keeps a list of these and hands the clicked one to its listener.
 */
package com.cyvadex.common.ui.view.viewpagercycle.bean;

import java.io.Serializable;

/**
 * 描述：轮播图的一条数据（首页横幅新闻）
 */
public class ADInfo implements Serializable {

    /**
     * Integer fields start at 0 and string fields start at null until their setters run.
     */
    private int infoid;
    private String title;
    private int channelid;
    private int classid;
    private String tablename;
    private String defaultpic;
    private String intro;
    private String author;

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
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

    public String getDefaultpic() {
        return defaultpic;
    }

    public void setDefaultpic(String defaultpic) {
        this.defaultpic = defaultpic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
