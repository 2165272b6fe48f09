/*
 * Wraps a list of service domain items, each holding only a domainname String, in an asynchronous
 * web API result based on CommonAsyncTaskRetInfoVO.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XigangServiceDomainListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<ServiceDomainListItemInfo> data;
    /**
     * Returns the stored list, first creating and keeping an empty one if it is null, so callers
     * always get a list they can add to.
     */
    public List<ServiceDomainListItemInfo> getData() {
        if (data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<ServiceDomainListItemInfo> data) {
        this.data = data;
    }
    public static class ServiceDomainListItemInfo implements Serializable {
        private String domainname;

        public String getDomainname() {
            return domainname;
        }

        public void setDomainname(String domainname) {
            this.domainname = domainname;
        }
    }
}
