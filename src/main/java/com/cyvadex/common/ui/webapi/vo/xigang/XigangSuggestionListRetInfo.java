/*
 * Wraps a suggestion list reply: the inherited success flag and message plus a lazily created item
 * list. Each item mixes int ids with string title, date and flag. A caller reads items through
 * getData, which never yields null.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 建议列表返回信息
 */
public class XigangSuggestionListRetInfo extends CommonAsyncTaskRetInfoVO {
    /**
     * Stays null until first read or set.
     */
    private List<SuggestionListItemInfo> data;

    /**
     * A null list is replaced by a stored empty ArrayList, so a reply with no data still gives an
     * empty, modifiable list, and later calls return that same list.
     */
    public List<SuggestionListItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<SuggestionListItemInfo>();
        }
        return data;
    }

    /**
     * The list is kept by reference; setting null only defers creating a new empty list to the
     * next getData.
     */
    public void setData(List<SuggestionListItemInfo> data) {
        this.data = data;
    }

    /**
     * 建议列表项
     */
    public static class SuggestionListItemInfo implements Serializable {
        /**
         * Infoid and classid are ints and default to 0 when missing.
         */
        private int infoid;
        private int classid;
        private String title;
        /**
         * The date is left as the string the reply sent, with no parsing.
         */
        private String createdate;
        /**
         * Flag is held as a string, matching the suggestion detail bean.
         */
        private String flag;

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

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
