/*
 * Adds a single int number, 0 until set, to the fields inherited from CommonAsyncTaskRetInfoVO.
 */
package com.cyvadex.common.ui.webapi.vo;

/**
 * 送花返回信息
 */
public class SendFollowRetInfo extends CommonAsyncTaskRetInfoVO {
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
