/*
 * Carries a list of GetFriendCircleListItemInfo entries plus a bgpic String, on top of the
 * inherited success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈动态列表返回信息；bgpic 为当前用户的朋友圈背景图
 */
public class GetFriendCircleListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<GetFriendCircleListItemInfo> data;
    /**
     * Unlike data, bgpic has no lazy default and reads as null until set.
     */
    private String bgpic;

    public List<GetFriendCircleListItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<GetFriendCircleListItemInfo>();
        }
        return data;
    }

    public void setData(List<GetFriendCircleListItemInfo> data) {
        this.data = data;
    }

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }
}
