/*
 * Holds one item's ids, title, insertdate, copyfrom, inputer, verify code, verifychinaname and
 * areadepartid as plain Serializable fields behind direct getters and setters.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * Shares most field names with MineReadingItemInfo but is a separate type with areadepartid
 * instead of defaultpic, so an instance of one cannot be assigned to the other.
 */
public class MineSuggestionItemInfo implements Serializable {

	private int infoid;
	private int classid;
	private String title;
	private String insertdate;
	private String copyfrom;
	private String inputer;
	/**
	 * verify is an int defaulting to 0 and verifychinaname a separate string; this class keeps no
	 * link between them.
	 */
	private int verify;
	private String verifychinaname;
	private int areadepartid;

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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInsertdate() {
		return insertdate;
	}
	public void setInsertdate(String insertdate) {
		this.insertdate = insertdate;
	}
	public String getCopyfrom() {
		return copyfrom;
	}
	public void setCopyfrom(String copyfrom) {
		this.copyfrom = copyfrom;
	}
	public String getInputer() {
		return inputer;
	}
	public void setInputer(String inputer) {
		this.inputer = inputer;
	}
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
