/*
 * Holds a flat record of String, int and float values on top of whatever CommonAsyncTaskRetInfoVO
 * carries, each behind one getter and one setter. No accessor validates, converts or copies its
 * value, so a caller or deserializer writes fields directly and readers get back exactly what was
 * stored. Since no constructor is declared, a fresh instance has every int at 0, both floats at
 * 0.0 and every String at null, and nothing distinguishes a field that was never set from one set
 * to those values.
 */
package com.cyvadex.common.ui.webapi.vo;

/**
 * Inherits from CommonAsyncTaskRetInfoVO; nothing in this class overrides or reads any inherited
 * member, so the fields below only sit alongside it.
 */
public class GetPersonalRetInfo extends CommonAsyncTaskRetInfoVO {

	/**
	 * String fields stay null until their setter runs; no getter here substitutes an empty string,
	 * so callers must handle null themselves.
	 */
	private String agent;
	private String alipayid;
	private String answer;
	private String appid;
	/**
	 * int fields default to 0, so an unset askrankid, cityid, countyid, departid or similar id
	 * reads back as 0 rather than as absent.
	 */
	private int askrankid;
	private int availablescore;
	/**
	 * begindate and enddate are plain strings; nothing here parses them or checks that begindate
	 * comes before enddate, so any text, including null, is accepted.
	 */
	private String begindate;
	private int chargetype;
	private String checknum;
	private int cityid;
	private int countyid;
	private int departid;
	private int edays;
	private String email;
	private String enddate;
	private int groupid;
	/**
	 * isapi, ismobilerz and isweixinunbind are ints, not booleans, so any integer is stored
	 * unchanged; this class assigns no meaning to 0, 1 or other values.
	 */
	private int isapi;
	private int ismobilerz;
	private int isweixinunbind;
	/**
	 * joindate, lastlogintime and regdate are likewise unparsed strings, so their format is
	 * whatever the setter received.
	 */
	private String joindate;
	private String lastloginip;
	private String lastlogintime;
	private int loadtype;
	/**
	 * locked is an int like the other flags, and logintimes is a separate int; nothing here
	 * increments logintimes or ties it to lastlogintime.
	 */
	private int locked;
	private int logintimes;
	private String mobile;
	/**
	 * money and point are float, so a value set here is held as the nearest float: setMoney(0.1f)
	 * followed by widening getMoney() to double gives 0.10000000149011612, not 0.1.
	 */
	private float money;
	private String password;
	private float point;
	private int proid;
	private String qqopenid;
	private String qqtoken;
	private String question;
	private String realname;
	private String regdate;
	private String rndpassword;
	/**
	 * score, scorehasuse and availablescore are set independently; with score 100 and scorehasuse
	 * 30, availablescore still holds whatever was last set, since nothing here computes 70 from
	 * the other two.
	 */
	private int score;
	private int scorehasuse;
	private String sex;
	private String sinaid;
	private String sinatoken;
	private String unionid;
	private String userface;
	private int userid;
	private String username;
	private String weixinopenid;
	private String departname;
	private String birthday;
	private String companyname;
	private String address;

	private String danwei; //岗位
	private String xueli; //最高学历
	private String zyzc; //最高职称
	private String dangpai; //最高政治面貌
	private String huineizhiwu; //最高职务
	private String minzu; //民族

	/**
	 * tuisongflag is declared apart from the other int flags but likewise defaults to 0 until
	 * setTuisongflag is called.
	 */
	private int tuisongflag;




	/**
	 * Accessors follow the field order, each getter returning the stored field and each setter
	 * overwriting it, so calling a setter twice keeps only the last value.
	 */
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public String getAlipayid() {
		return alipayid;
	}
	public void setAlipayid(String alipayid) {
		this.alipayid = alipayid;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public int getAskrankid() {
		return askrankid;
	}
	public void setAskrankid(int askrankid) {
		this.askrankid = askrankid;
	}
	public int getAvailablescore() {
		return availablescore;
	}
	public void setAvailablescore(int availablescore) {
		this.availablescore = availablescore;
	}
	public String getBegindate() {
		return begindate;
	}
	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}
	public int getChargetype() {
		return chargetype;
	}
	public void setChargetype(int chargetype) {
		this.chargetype = chargetype;
	}
	public String getChecknum() {
		return checknum;
	}
	public void setChecknum(String checknum) {
		this.checknum = checknum;
	}
	public int getCityid() {
		return cityid;
	}
	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
	public int getCountyid() {
		return countyid;
	}
	public void setCountyid(int countyid) {
		this.countyid = countyid;
	}
	public int getDepartid() {
		return departid;
	}
	public void setDepartid(int departid) {
		this.departid = departid;
	}
	public int getEdays() {
		return edays;
	}
	public void setEdays(int edays) {
		this.edays = edays;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public int getIsapi() {
		return isapi;
	}
	public void setIsapi(int isapi) {
		this.isapi = isapi;
	}
	public int getIsmobilerz() {
		return ismobilerz;
	}
	public void setIsmobilerz(int ismobilerz) {
		this.ismobilerz = ismobilerz;
	}
	public int getIsweixinunbind() {
		return isweixinunbind;
	}
	public void setIsweixinunbind(int isweixinunbind) {
		this.isweixinunbind = isweixinunbind;
	}
	public String getJoindate() {
		return joindate;
	}
	public void setJoindate(String joindate) {
		this.joindate = joindate;
	}
	public String getLastloginip() {
		return lastloginip;
	}
	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}
	public String getLastlogintime() {
		return lastlogintime;
	}
	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public int getLoadtype() {
		return loadtype;
	}
	public void setLoadtype(int loadtype) {
		this.loadtype = loadtype;
	}
	public int getLocked() {
		return locked;
	}
	public void setLocked(int locked) {
		this.locked = locked;
	}
	public int getLogintimes() {
		return logintimes;
	}
	public void setLogintimes(int logintimes) {
		this.logintimes = logintimes;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public float getPoint() {
		return point;
	}
	public void setPoint(float point) {
		this.point = point;
	}
	public int getProid() {
		return proid;
	}
	public void setProid(int proid) {
		this.proid = proid;
	}
	/**
	 * qqopenid, qqtoken, sinaid, sinatoken, unionid and weixinopenid are independent strings;
	 * setting one never clears or changes another.
	 */
	public String getQqopenid() {
		return qqopenid;
	}
	public void setQqopenid(String qqopenid) {
		this.qqopenid = qqopenid;
	}
	public String getQqtoken() {
		return qqtoken;
	}
	public void setQqtoken(String qqtoken) {
		this.qqtoken = qqtoken;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getRegdate() {
		return regdate;
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	public String getRndpassword() {
		return rndpassword;
	}
	public void setRndpassword(String rndpassword) {
		this.rndpassword = rndpassword;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getScorehasuse() {
		return scorehasuse;
	}
	public void setScorehasuse(int scorehasuse) {
		this.scorehasuse = scorehasuse;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSinaid() {
		return sinaid;
	}
	public void setSinaid(String sinaid) {
		this.sinaid = sinaid;
	}
	public String getSinatoken() {
		return sinatoken;
	}
	public void setSinatoken(String sinatoken) {
		this.sinatoken = sinatoken;
	}
	public String getUnionid() {
		return unionid;
	}
	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
	public String getUserface() {
		return userface;
	}
	public void setUserface(String userface) {
		this.userface = userface;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getWeixinopenid() {
		return weixinopenid;
	}
	public void setWeixinopenid(String weixinopenid) {
		this.weixinopenid = weixinopenid;
	}
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDanwei() {
		return danwei;
	}
	public void setDanwei(String danwei) {
		this.danwei = danwei;
	}
	public String getXueli() {
		return xueli;
	}
	public void setXueli(String xueli) {
		this.xueli = xueli;
	}
	public String getZyzc() {
		return zyzc;
	}
	public void setZyzc(String zyzc) {
		this.zyzc = zyzc;
	}
	public String getDangpai() {
		return dangpai;
	}
	public void setDangpai(String dangpai) {
		this.dangpai = dangpai;
	}
	public String getHuineizhiwu() {
		return huineizhiwu;
	}
	public void setHuineizhiwu(String huineizhiwu) {
		this.huineizhiwu = huineizhiwu;
	}
	public String getMinzu() {
		return minzu;
	}
	public void setMinzu(String minzu) {
		this.minzu = minzu;
	}

    /**
     * The tuisongflag accessors behave like the others, with no check on the int passed in.
     */
    public int getTuisongflag() {
        return tuisongflag;
    }

    public void setTuisongflag(int tuisongflag) {
        this.tuisongflag = tuisongflag;
    }
}
