/*
 * Holds one entry's id, user names, face, date, file path, group and two counters as Serializable
 * fields, with getRealname falling back to username when realname is empty.
 */
package com.cyvadex.common.ui.webapi.vo;

import android.text.TextUtils;

import java.io.Serializable;

public class NewsDetailListItemInfo implements Serializable {

	private int id;
	private String username;
	private String realname;
	private String userface;
	private String adddate;
	private String readfilepath;
	private int groupid;
	private int playnum; //播放量
	private int flowernum; //花数
	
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
	 * When realname is null or empty, username is written into the field before it is returned.
	 * For example, realname "" and username "u1" returns "u1", and a later setUsername("u2")
	 * leaves getRealname at "u1" because the fallback was stored.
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
	public String getAdddate() {
		return adddate;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	public String getReadfilepath() {
		return readfilepath;
	}
	public void setReadfilepath(String readfilepath) {
		this.readfilepath = readfilepath;
	}
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public int getPlaynum() {
		return playnum;
	}
	public void setPlaynum(int playnum) {
		this.playnum = playnum;
	}
	public int getFlowernum() {
		return flowernum;
	}
	public void setFlowernum(int flowernum) {
		this.flowernum = flowernum;
	}

	
	
}
