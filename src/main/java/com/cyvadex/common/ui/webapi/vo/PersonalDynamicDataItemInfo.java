/*
 * Serializable holder for one post's content: a message, a picture, a video with its cover, and a
 * link with its title and picture, plus an int circletype. All fields are independent and
 * unchecked.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 个人动态的单条内容
 */
public class PersonalDynamicDataItemInfo implements Serializable {
    private String msg;
    private String pic;
    /**
     * Nothing here controls which media fields are filled together, so a post may carry picture,
     * video and link values at once, and any of them may be null.
     */
    private String video;
    private String videopic;
    private String url;
    private String urltitle;
    private String urlpic;
    /**
     * circletype is a bare int that reads 0 when never set, and nothing here maps it to the media
     * fields.
     */
    private int circletype;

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

    public int getCircletype() {
        return circletype;
    }

    public void setCircletype(int circletype) {
        this.circletype = circletype;
    }
}
