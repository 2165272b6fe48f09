/*
 * Carries an expert's intro and zjuserface text next to a list of ExpertDetailItemRetInfo entries,
 * on top of the inherited success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家详情返回信息
 */
public class ExpertDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    /**
     * intro and zjuserface get no default and may read back as null, unlike data below.
     */
    private String intro;
    private String zjuserface;
    private List<ExpertDetailItemRetInfo> data;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getZjuserface() {
        return zjuserface;
    }

    public void setZjuserface(String zjuserface) {
        this.zjuserface = zjuserface;
    }

    public List<ExpertDetailItemRetInfo> getData() {
        // setData(null) only clears the field; the next getData creates a fresh empty list.
        if (data == null) {
            data = new ArrayList<ExpertDetailItemRetInfo>();
        }
        return data;
    }

    public void setData(List<ExpertDetailItemRetInfo> data) {
        this.data = data;
    }
}
