/*
 * Carries a list of department items from an asynchronous web API result. Each item has a name, an
 * areadepartid and four picture strings: pic, navbluepic, navwhitepic and bannerpic. The outer
 * class adds only the list to the fields inherited from CommonAsyncTaskRetInfoVO.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XigangDepartmentListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<DepartmentListItemInfo> data;
    /**
     * Lazily creates the list and stores it in the field, so an item added through the returned
     * list stays in this object: on a fresh instance, getData().add(x) followed by
     * getData().size() gives 1.
     */
    public List<DepartmentListItemInfo> getData() {
        if (data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show up here; null
     * is allowed and is turned into an empty list by the next getData call.
     */
    public void setData(List<DepartmentListItemInfo> data) {
        this.data = data;
    }


    /**
     * Static nested so items can be built without an outer instance, and Serializable like every
     * nested item type in this package.
     */
    public static class DepartmentListItemInfo implements Serializable{
        private String name;
        private String areadepartid;
        private String pic;
        private String navbluepic;
        private String navwhitepic;
        private String bannerpic;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAreadepartid() {
            return areadepartid;
        }

        public void setAreadepartid(String areadepartid) {
            this.areadepartid = areadepartid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getNavbluepic() {
            return navbluepic;
        }

        public void setNavbluepic(String navbluepic) {
            this.navbluepic = navbluepic;
        }

        public String getNavwhitepic() {
            return navwhitepic;
        }

        public void setNavwhitepic(String navwhitepic) {
            this.navwhitepic = navwhitepic;
        }

        public String getBannerpic() {
            return bannerpic;
        }

        public void setBannerpic(String bannerpic) {
            this.bannerpic = bannerpic;
        }
    }
}
