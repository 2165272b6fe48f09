/*
 * Serializable record of one friend-circle post, holding author, message, media, link and count
 * fields plus two nested lists: childdata of GetFriendCommentItemInfo and zandata of
 * FriendCircleZanInfo. Several getters fill gaps on read and store the result. getRealname uses
 * username, getBigpic uses pic, and both list getters create empty lists. The isConetntShow flag
 * starts false and changes only through setConetntShow.
 */
package com.cyvadex.common.ui.webapi.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetFriendCircleListItemInfo implements Serializable{

    private int id;
    private String username;
    private String realname;
    private String userface;
    private String msg;
    private String pic;
    private String video;
    private String url;
    private String createdate;
    private int verify;
    private int groupid;
    private List<GetFriendCommentItemInfo> childdata;
    /**
     * Explicitly initialised to false. Its accessors are isConetntShow and setConetntShow, spelled
     * as in the field, so anything binding this property by name must match that spelling.
     */
    private boolean isConetntShow = false;
    private String videopic;
    private String urltitle;
    private String urlpic;
    private int circletype;
    private int iszan;
    private List<FriendCircleZanInfo> zandata;
    private int isshoucang;
    private String bigpic;
    private int isuser;
    private int companyclass;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Copies username into realname when realname is null or empty and keeps it, so a later
     * setUsername does not change the returned name.
     */
    public String getRealname() {
        if(TextUtils.isEmpty(realname)){
            realname = username;
        }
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    /**
     * Creates and stores an empty list on the first call when none was set, so comment entries
     * added to the returned list stay with this post.
     */
    public List<GetFriendCommentItemInfo> getChilddata() {
        if(childdata == null){
            childdata = new ArrayList<GetFriendCommentItemInfo>();
        }
        return childdata;
    }

    public void setChilddata(List<GetFriendCommentItemInfo> childdata) {
        this.childdata = childdata;
    }

    public boolean isConetntShow() {
        return isConetntShow;
    }

    public void setConetntShow(boolean isConetntShow) {
        this.isConetntShow = isConetntShow;
    }

    public String getVideopic() {
        return videopic;
    }

    public void setVideopic(String videopic) {
        this.videopic = videopic;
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

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    /**
     * Same lazy creation as getChilddata: a null zandata becomes a kept empty ArrayList, so the
     * returned list can be counted or appended to without a null check.
     */
    public List<FriendCircleZanInfo> getZandata() {
        if(zandata ==  null){
            zandata = new ArrayList<FriendCircleZanInfo>();
        }
        return zandata;
    }

    public void setZandata(List<FriendCircleZanInfo> zandata) {
        this.zandata = zandata;
    }

    public int getIsshoucang() {
        return isshoucang;
    }

    public void setIsshoucang(int isshoucang) {
        this.isshoucang = isshoucang;
    }

    /**
     * When bigpic is null or empty, pic is assigned to it and returned. For bigpic "" and pic
     * "a.jpg", the result is "a.jpg", and bigpic keeps that value even after a later setPic. If
     * pic is null too, null is returned and the next call tries again.
     */
    public String getBigpic() {
         if(bigpic == null || TextUtils.isEmpty(bigpic)){
             bigpic = pic;
         }
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public int getIsuser() {
        return isuser;
    }

    public void setIsuser(int isuser) {
        this.isuser = isuser;
    }

    public int getCompanyclass() {
        return companyclass;
    }

    public void setCompanyclass(int companyclass) {
        this.companyclass = companyclass;
    }
    
}
