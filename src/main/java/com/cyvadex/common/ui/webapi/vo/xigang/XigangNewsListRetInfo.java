/*
 * Wraps a page of news list items returned by the service, with the inherited success flag and
 * message. The list is created lazily in getData, so readers never see null even when the reply
 * had no items. Each item is a serializable bean whose fields, apart from flag, are all kept as
 * strings.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表返回信息
 */
public class XigangNewsListRetInfo extends CommonAsyncTaskRetInfoVO {
    /**
     * Stays null until getData or setData is called, and is never copied: getData hands out this
     * same list instance.
     */
    private List<NewsListItemInfo> data;

    /**
     * Never returns null: a missing list is replaced by a new empty ArrayList and kept, so a
     * caller can add to the result and later see those additions.
     */
    public List<NewsListItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<NewsListItemInfo>();
        }
        return data;
    }

    /**
     * Passing null here does not stick, because the next getData call swaps it for a fresh empty
     * list.
     */
    public void setData(List<NewsListItemInfo> data) {
        this.data = data;
    }

    /**
     * 新闻列表项；各字段以字符串保存，flag 由界面设置
     */
    public static class NewsListItemInfo implements Serializable {
        /**
         * Ids, counts and dates are all held as strings just as received, so numeric use such as
         * sorting by hits needs parsing first.
         */
        private String infoid;
        private String channelid;
        private String classid;
        private String title;
        private String pic;
        private String source;
        private String createdate;
        private String hits;
        private String commentnum;
        /**
         * Flag is the only int field and is not part of the reply data; it starts at 0 and is
         * changed only through setFlag.
         */
        private int flag;

        public String getInfoid() {
            return infoid;
        }

        public void setInfoid(String infoid) {
            this.infoid = infoid;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getCommentnum() {
            return commentnum;
        }

        public void setCommentnum(String commentnum) {
            this.commentnum = commentnum;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
