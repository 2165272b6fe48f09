/*
 * Serializable bean with three strings, weixinpic, weixinname and weixinintro, each stored and
 * returned unchanged through its getter and setter; all three stay null until set.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 公众号列表item信息
 */
public class WechatListItemInfo implements Serializable {
    /**
     * weixinpic is only held as text; nothing here loads it.
     */
    private String weixinpic;
    private String weixinname;
    private String weixinintro;

    public String getWeixinpic() {
        return weixinpic;
    }

    public void setWeixinpic(String weixinpic) {
        this.weixinpic = weixinpic;
    }

    public String getWeixinname() {
        return weixinname;
    }

    public void setWeixinname(String weixinname) {
        this.weixinname = weixinname;
    }

    public String getWeixinintro() {
        return weixinintro;
    }

    public void setWeixinintro(String weixinintro) {
        this.weixinintro = weixinintro;
    }
}
