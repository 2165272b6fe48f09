/*
 * Holds one item's ids, content, date, verify code, its separate verifychinaname string,
 * areadepartid and tablename as plain Serializable fields with direct accessors.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and older serialized instances then fail to read back.
 */
public class MineCommentItemInfo implements Serializable {

	private int channelid;
	private int infoid;
	private int classid;
	private String content;
	private String adddate;
	private int verify;
	private String verifychinaname;
	private int areadepartid;
	private String tablename;

	public int getChannelid() {
		return channelid;
	}
	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAdddate() {
		return adddate;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	/**
	 * verify and verifychinaname are set separately; nothing here derives the string from the int,
	 * so the two can disagree.
	 */
	public int getVerify() {
		return verify;
	}
	public void setVerify(int verify) {
		this.verify = verify;
	}
	public String getVerifychinaname() {
		return verifychinaname;
	}
	public void setVerifychinaname(String verifychinaname) {
		this.verifychinaname = verifychinaname;
	}
	public int getAreadepartid() {
		return areadepartid;
	}
	public void setAreadepartid(int areadepartid) {
		this.areadepartid = areadepartid;
	}

	
}
