/*
 * Bundles a picture code and URL, two picture strings and five lists of HomeItemInfo on top of
 * CommonAsyncTaskRetInfoVO. Each list getter creates and stores an empty ArrayList when its field
 * is null, so readers can iterate without a null check.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

public class HomeRetInfo extends CommonAsyncTaskRetInfoVO {

	/**
	 * piccode defaults to 0 and picurl to null until set.
	 */
	private int piccode;
	private String picurl;
	private List<HomeItemInfo> bannerdata;
	private List<HomeItemInfo> jsbdata;
	private List<HomeItemInfo> wmkdata;
	private List<HomeItemInfo> ewtdata;
	private List<HomeItemInfo> noticedata;

	// 用于判断是那种类型的图片
	private String pictype;
	// 第三方是否需要传group 属性
	private String picgroupid;

	public int getPiccode() {
		return piccode;
	}
	public void setPiccode(int piccode) {
		this.piccode = piccode;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	/**
	 * On the first call with bannerdata null, a new empty list is stored and returned; later calls
	 * return that same live list, so items a caller adds stay in this object.
	 */
	public List<HomeItemInfo> getBannerdata() {
		if(null==bannerdata){
			bannerdata = new ArrayList<HomeItemInfo>();
		}
		return bannerdata;
	}
	/**
	 * Null is accepted here: the next getBannerdata call replaces it with a fresh empty list, and
	 * the other four list setters behave the same way.
	 */
	public void setBannerdata(List<HomeItemInfo> bannerdata) {
		this.bannerdata = bannerdata;
	}
	public List<HomeItemInfo> getJsbdata() {
		if(null==jsbdata){
			jsbdata = new ArrayList<HomeItemInfo>();
		}
        return jsbdata;
	}
	public void setJsbdata(List<HomeItemInfo> jsbdata) {
		this.jsbdata = jsbdata;
	}
	public List<HomeItemInfo> getWmkdata() {
		if(null==wmkdata){
			wmkdata = new ArrayList<HomeItemInfo>();
		}
        return wmkdata;
	}
	public void setWmkdata(List<HomeItemInfo> wmkdata) {
		this.wmkdata = wmkdata;
	}
	public List<HomeItemInfo> getEwtdata() {
		if(null==ewtdata){
			ewtdata = new ArrayList<HomeItemInfo>();
		}
        return ewtdata;
	}
	public void setEwtdata(List<HomeItemInfo> ewtdata) {
		this.ewtdata = ewtdata;
	}
	public List<HomeItemInfo> getNoticedata() {
		if(null==noticedata){
			noticedata = new ArrayList<HomeItemInfo>();
		}
        return noticedata;
	}
	public void setNoticedata(List<HomeItemInfo> noticedata) {
		this.noticedata = noticedata;
	}
	public String getPictype() {
		return pictype;
	}
	public void setPictype(String pictype) {
		this.pictype = pictype;
	}
	public String getPicgroupid() {
		return picgroupid;
	}
	public void setPicgroupid(String picgroupid) {
		this.picgroupid = picgroupid;
	}

}
