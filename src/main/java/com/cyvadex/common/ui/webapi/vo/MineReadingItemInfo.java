/*
 * Holds one item's ids, title, insertdate, copyfrom, inputer, verify code, verifychinaname and
 * defaultpic as plain Serializable fields, each read and written directly by its accessor pair.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the runtime computes one from the fields, so changing them
 * breaks reading back instances serialized before the change.
 */
public class MineReadingItemInfo implements Serializable {

	private int infoid;
	private int classid;
	private String title;
	/**
	 * insertdate is an unparsed string, and ints such as infoid and classid read 0 until set.
	 */
	private String insertdate;
	private String copyfrom;
	private String inputer;
	private int verify;
	private String verifychinaname;
	private String defaultpic;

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
	public String getDefaultpic() {
		return defaultpic;
	}
	public void setDefaultpic(String defaultpic) {
		this.defaultpic = defaultpic;
	}

	
}
