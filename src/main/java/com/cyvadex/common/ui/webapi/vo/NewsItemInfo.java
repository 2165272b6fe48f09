/*
 * Holds one list entry's ids, title, counters, text, picture, date, source, turnurl, pinglun
 * fields, tablename, channelname and groupid as Serializable fields. Every accessor reads or
 * writes its field directly except getPlrealname, which falls back to pinglunuser when plrealname
 * is empty.
 */
package com.cyvadex.common.ui.webapi.vo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one shifts whenever a field is added or
 * changed, and earlier serialized copies stop reading back.
 */
public class NewsItemInfo implements Serializable {

	private int infoid;
	private String title;
	private int channelid;
	private int classid;
	/**
	 * hits and readnum are separate ints; nothing here keeps one in step with the other.
	 */
	private int hits;
	private int readnum;
	/**
	 * islook is an int whose values this class does not interpret.
	 */
	private int islook;
	private String intro;
	private String defaultpic;
	private String adddate;
	private String author;
	private String copyfrom;
	private String turnurl;
	private int pinglunshuliang; //评论数量
	/**
	 * pinglunuser is also the fallback for getPlrealname, so it must be set before that getter is
	 * first called for the fallback to pick it up.
	 */
	private String pinglunuser;
	private String pinglun;
	private String plrealname;
	private String pluserface;
	private String tablename;
	private String channelname;
	private int groupid;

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
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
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
	public String getPinglunuser() {
		return pinglunuser;
	}
	public void setPinglunuser(String pinglunuser) {
		this.pinglunuser = pinglunuser;
	}
	public String getPinglun() {
		return pinglun;
	}
	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}
	/**
	 * If plrealname is null or empty, pinglunuser is copied into the field and returned, and the
	 * copy persists. For example, with plrealname null and pinglunuser "p1" a call returns "p1",
	 * and a later setPinglunuser("p2") still leaves "p1"; if pinglunuser is also null, null is
	 * stored and returned.
	 */
	public String getPlrealname() {
		if(TextUtils.isEmpty(plrealname)){
			plrealname = pinglunuser;
		}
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
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	public String getChannelname() {
		return channelname;
	}
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public int getIslook() {
		return islook;
	}
	public void setIslook(int islook) {
		this.islook = islook;
	}
	public int getReadnum() {
		return readnum;
	}
	public void setReadnum(int readnum) {
		this.readnum = readnum;
	}

	
	
}
