/*
 * Carries one news detail reply: text fields for the article, a mix of string and int counters,
 * and the success flag and message inherited from the common async-task result. Callers read it
 * through plain getters and setters, with no logic between them.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 新闻详情返回信息
 */
public class XigangNewsDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    private String title;
    private String source;
    private String createdate;
    /**
     * Hits is kept as a string, while the comment and upvote counts below are ints, so a caller
     * that compares or adds them has to parse this one first.
     */
    private String hits;
    private String channelid;
    private String content;
    private String pic;
    /**
     * These int fields stay 0 when the reply leaves them out, so an absent count cannot be told
     * apart from a real zero.
     */
    private int commentnum;
    private int upvotenum;
    /**
     * Upvote and favorite are held as ints, like the counters beside them, with no range check on
     * either.
     */
    private int upvote;
    private int favorite;
    /**
     * Readid is stored exactly as it arrives, with no conversion.
     */
    private int readid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getUpvotenum() {
        return upvotenum;
    }

    public void setUpvotenum(int upvotenum) {
        this.upvotenum = upvotenum;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getReadid() {
        return readid;
    }

    public void setReadid(int readid) {
        this.readid = readid;
    }
}
