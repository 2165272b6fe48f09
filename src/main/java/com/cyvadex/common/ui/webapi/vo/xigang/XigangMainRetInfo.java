/*
 * Gathers several pieces of content into one asynchronous web API result based on
 * CommonAsyncTaskRetInfoVO. It holds a list of menu items in picdata and two lists of news items,
 * miendata and classroomdata, which reuse XigangNewsListRetInfo.NewsListItemInfo. It also holds a
 * single notice given as a title and an int id. Each list getter creates and keeps an empty list
 * when unset, so the three lists are never returned as null, while the notice fields stay null and
 * 0 until set.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XigangMainRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<ModelListItemInfo> picdata;
    /**
     * miendata and classroomdata share the news item type from XigangNewsListRetInfo, so a change
     * to that nested class changes both lists here.
     */
    private List<XigangNewsListRetInfo.NewsListItemInfo> miendata;
    private List<XigangNewsListRetInfo.NewsListItemInfo> classroomdata;
    private String noticetitle;
    /**
     * An int, so a result without a notice reads 0 here while noticetitle reads null.
     */
    private int noticeinfoid;

    public String getNoticetitle() {
        return noticetitle;
    }

    public void setNoticetitle(String noticetitle) {
        this.noticetitle = noticetitle;
    }

    public int getNoticeinfoid() {
        return noticeinfoid;
    }

    public void setNoticeinfoid(int noticeinfoid) {
        this.noticeinfoid = noticeinfoid;
    }

    /**
     * Same lazy pattern as the other two list getters: a null field, including one set by
     * setPicdata(null), becomes a new empty ArrayList that is stored and returned.
     */
    public List<ModelListItemInfo> getPicdata() {
        if (picdata == null){
            picdata = new ArrayList<>();
        }
        return picdata;
    }

    public void setPicdata(List<ModelListItemInfo> picdata) {
        this.picdata = picdata;
    }

    public List<XigangNewsListRetInfo.NewsListItemInfo> getMiendata() {
        if (miendata == null){
            miendata = new ArrayList<>();
        }
        return miendata;
    }

    public void setMiendata(List<XigangNewsListRetInfo.NewsListItemInfo> miendata) {
        this.miendata = miendata;
    }

    public List<XigangNewsListRetInfo.NewsListItemInfo> getClassroomdata() {
        if (classroomdata == null){
            classroomdata = new ArrayList<>();
        }
        return classroomdata;
    }

    public void setClassroomdata(List<XigangNewsListRetInfo.NewsListItemInfo> classroomdata) {
        this.classroomdata = classroomdata;
    }

    /**
     * One entry of picdata with four String fields, menukey, menupic, menutitle and segueid, each
     * null until set and returned unchanged; it is static and Serializable so it can be built and
     * serialized apart from the outer result.
     */
    public static class ModelListItemInfo implements Serializable {
        private String menukey;
        private String menupic;
        private String menutitle;
        private String segueid;

        public String getMenutitle() {
            return menutitle;
        }

        public void setMenutitle(String menutitle) {
            this.menutitle = menutitle;
        }

        public String getMenupic() {
            return menupic;
        }

        public void setMenupic(String menupic) {
            this.menupic = menupic;
        }

        public String getMenukey() {
            return menukey;
        }

        public void setMenukey(String menukey) {
            this.menukey = menukey;
        }

        public String getSegueid() {
            return segueid;
        }

        public void setSegueid(String segueid) {
            this.segueid = segueid;
        }
    }
}
