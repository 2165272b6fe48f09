/*
 * Holds a list of area-depart items returned by an asynchronous web API call, on top of the common
 * fields of CommonAsyncTaskRetInfoVO. Each item pairs an areadepartid with an areaname, both plain
 * Strings.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XigangAreaDepartListRetInfo extends CommonAsyncTaskRetInfoVO {

    private List<AreaDepartListItemInfo> data;
    /**
     * Creates and keeps an empty list when none is set, so callers can iterate or add items
     * without a null check; after setData(null), the next call replaces the null with a new empty
     * list.
     */
    public List<AreaDepartListItemInfo> getData() {
        if (data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<AreaDepartListItemInfo> data) {
        this.data = data;
    }


    public static class AreaDepartListItemInfo implements Serializable {
        private  String areadepartid;
        private String areaname;

        public String getAreadepartid() {
            return areadepartid;
        }

        public void setAreadepartid(String areadepartid) {
            this.areadepartid = areadepartid;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }
    }
}
