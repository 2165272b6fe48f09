/*
 * Holds one article's detail: infoid, channelid and classid, text fields, image and source
 * strings, three counters, two per-user int flags, hfcontent, and a list of NewsDetailListItemInfo
 * entries. Each field is a plain getter and setter pair, and only getData replaces null with an
 * empty list. The remaining fields come from CommonAsyncTaskRetInfoVO.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情返回信息
 */
public class NewsDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    private int infoid;
    private int channelid;
    private int classid;
    private String title;
    private String intro;
    private String content;
    private String defaultpic;
    private String copyfrom;
    /**
     * adddate stays a raw string, and no date parsing happens here.
     */
    private String adddate;
    /**
     * hits, commentcount and diggcount are stored as given; commentcount is not recomputed from
     * the size of data, so the two can differ.
     */
    private int hits;
    private int commentcount;
    private int diggcount;
    /**
     * diggforme and favoritforme are ints rather than booleans, so any value and not only 0 or 1
     * can be stored; an unset flag reads as 0.
     */
    private int diggforme;
    private int favoritforme;
    private String hfcontent;
    private List<NewsDetailListItemInfo> data;

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultpic() {
        return defaultpic;
    }

    public void setDefaultpic(String defaultpic) {
        this.defaultpic = defaultpic;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getDiggcount() {
        return diggcount;
    }

    public void setDiggcount(int diggcount) {
        this.diggcount = diggcount;
    }

    public int getDiggforme() {
        return diggforme;
    }

    public void setDiggforme(int diggforme) {
        this.diggforme = diggforme;
    }

    public int getFavoritforme() {
        return favoritforme;
    }

    public void setFavoritforme(int favoritforme) {
        this.favoritforme = favoritforme;
    }

    public String getHfcontent() {
        return hfcontent;
    }

    public void setHfcontent(String hfcontent) {
        this.hfcontent = hfcontent;
    }

    /**
     * On the first call with no list set, an empty ArrayList is created and kept, so adding to the
     * returned list changes this object.
     */
    public List<NewsDetailListItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<NewsDetailListItemInfo>();
        }
        return data;
    }

    /**
     * Passing null is accepted, and the next getData call then replaces it with a new empty list.
     */
    public void setData(List<NewsDetailListItemInfo> data) {
        this.data = data;
    }
}
