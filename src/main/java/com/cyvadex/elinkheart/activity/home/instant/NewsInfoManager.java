/*
 * Sends the paged news list request for an activity that owns the list and its adapter; the
 * activity gets the reply in its async callback and passes it to getNewsListSuccess. That method
 * replaces the shared list on a pull from the start and appends to it in any other mode. It then
 * pushes the list to the adapter and returns the first pinned item, if there is one. The page size
 * of 10 is fixed both in the request and in the trimming arithmetic, so the two must change
 * together.
 */
package com.cyvadex.elinkheart.activity.home.instant;

import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.common.ui.webapi.vo.NewsListRetInfo;
import com.cyvadex.elinkheart.adapter.home.InstantListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *        资讯业务管理
 */
public class NewsInfoManager {
	public static final String RESULT = "news_result";
	public static final String TAB_INDEX = "tab_index";

	/**
	 * The caller's own list object; it is changed in place and then handed to the adapter.
	 */
	private List<NewsItemInfo> newsList;
	private BaseActivity mContext;
	private InstantListAdapter adapter;

	public NewsInfoManager(BaseActivity context, InstantListAdapter listAdapter, List<NewsItemInfo> list){
		this.mContext = context;
		this.adapter = listAdapter;
		this.newsList = list;
	}

	public void getNewsList(boolean isShowProgress, int pageIndex, String tableName, String channelId, int classId) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("pageSize", "10"));
		nameValuePairs.add(new BasicNameValuePair("tablename", tableName));
		nameValuePairs.add(new BasicNameValuePair("ChannelID", channelId));
		nameValuePairs.add(new BasicNameValuePair("ClassID", classId + ""));
		nameValuePairs.add(new BasicNameValuePair("groupID", ""));
		nameValuePairs.add(new BasicNameValuePair("title", ""));
		nameValuePairs.add(new BasicNameValuePair("titlelen", "0"));
		nameValuePairs.add(new BasicNameValuePair("Introlen", "1"));
		nameValuePairs.add(new BasicNameValuePair("time1", ""));
		nameValuePairs.add(new BasicNameValuePair("time2", ""));
		nameValuePairs.add(new BasicNameValuePair("adddatetype", "20"));
		nameValuePairs.add(new BasicNameValuePair("adddatelen", "10"));
		BaseAsyncTask asyncTask = new BaseAsyncTask(mContext, nameValuePairs, isShowProgress);
		asyncTask.execute("http://www.portal.example/interface/interface_public.asmx/GetNewsList");
	}

	public NewsItemInfo getNewsListSuccess(String result, PullToRefreshBase.Mode mode, int pageIndex) {
		final NewsListRetInfo baseInfo = JsonUtil.readObjectFromJson(result, NewsListRetInfo.class);
		// A refresh from the top replaces the list, and a failed or unreadable reply leaves it
		// empty.
		if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
			if (baseInfo != null && baseInfo.isSucc()) {
				newsList.clear();
				newsList.addAll(baseInfo.getData());
			} else {
				newsList.clear();
				if (baseInfo != null) {
					CommonUtils.showToast(mContext, baseInfo.getMsg(), Toast.LENGTH_LONG);
				}
			}
		} else {
			if (baseInfo != null && baseInfo.isSucc()) {
				// 去掉上一页未满的部分，避免重复
				int listSize = newsList.size();
				// A partly filled last page is dropped before appending. For example, 23 items
				// leave a residue of 3, so indices 22, 21 and 20 are removed and the next page
				// follows the first 20.
				int listResidue = newsList.size() % 10;
				if (listResidue > 0) {
					for (int i = 1; i <= listResidue; i++) {
						newsList.remove(listSize - i);
					}
				}

				newsList.addAll(baseInfo.getData());
			} else {
				if (baseInfo != null) {
					CommonUtils.showToast(mContext, baseInfo.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}
		adapter.setData(newsList);

		// Top data is read only when the reply parsed; an empty pinned list and an unreadable
		// reply both return null.
		if(baseInfo != null && baseInfo.getTopdata().size() > 0){
			return baseInfo.getTopdata().get(0);
		}else{
			return null;
		}
	}

}
