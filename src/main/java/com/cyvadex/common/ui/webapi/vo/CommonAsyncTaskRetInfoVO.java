package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 接口返回信息的基类。succ 表示请求是否成功；msg 为服务端的提示信息，上传文件时为保存的文件名。
 * Serializable, because screens hand whole replies on in a Bundle or an Intent.
 */
public class CommonAsyncTaskRetInfoVO implements Serializable {
    private boolean succ;
    private String msg;

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
