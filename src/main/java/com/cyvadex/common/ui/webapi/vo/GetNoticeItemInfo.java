/*
 * Serializable record of one notice list item, holding title, identifiers, source, picture and hit
 * count behind plain getters and setters with no fallback or conversion.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

public class GetNoticeItemInfo implements Serializable{

    private String title;
    /**
     * infoid, channelid and classid are ints that default to 0 when never set, so an unset id
     * reads as 0.
     */
    private int infoid;
    /**
     * adddate is a string kept exactly as set, with no date parsing here.
     */
    private String adddate;
    private int channelid;
    private int classid;
    private String copyfrom;
    private String defaultpic;
    /**
     * hits is stored as given; nothing in this class increments it.
     */
    private int hits;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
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

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public String getDefaultpic() {
        return defaultpic;
    }

    public void setDefaultpic(String defaultpic) {
        this.defaultpic = defaultpic;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }
    
}
