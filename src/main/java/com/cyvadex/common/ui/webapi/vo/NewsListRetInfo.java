/*
 * Carries two lists of NewsItemInfo, data and topdata, on top of CommonAsyncTaskRetInfoVO. Each
 * getter stores and returns a new empty ArrayList when its field is null, so callers never receive
 * null.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

public class NewsListRetInfo extends CommonAsyncTaskRetInfoVO {

	private List<NewsItemInfo> data;
	private List<NewsItemInfo> topdata;
	
	public List<NewsItemInfo> getData() {
		if(null==data){
			data = new ArrayList<NewsItemInfo>();
		}
		return data;
	}
	public void setData(List<NewsItemInfo> data) {
		this.data = data;
	}
	public List<NewsItemInfo> getTopdata() {
		if(null==topdata){
			topdata = new ArrayList<NewsItemInfo>();
			
		}
		return topdata;
	}
	public void setTopdata(List<NewsItemInfo> topdata) {
		this.topdata = topdata;
	}

	
	
}
