/*
 * Holds a list of fellowship introduce items, each an int infoid and a title, from an asynchronous
 * web API result built on CommonAsyncTaskRetInfoVO.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.List;

public class XigangFellowshipIntroduceListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<FellowshipIntroduceListItemInfo> data;

    /**
     * Unlike the other list results here, this getter does no lazy creation: it returns null until
     * setData is called, so callers must check before iterating.
     */
    public List<FellowshipIntroduceListItemInfo> getData() {
        return data;
    }

    public void setData(List<FellowshipIntroduceListItemInfo> data) {
        this.data = data;
    }

    public static class FellowshipIntroduceListItemInfo implements Serializable {
        private int infoid;
        private String title;

        public int getInfoid() {
            return infoid;
        }

        public void setInfoid(int infoid) {
            this.infoid = infoid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
