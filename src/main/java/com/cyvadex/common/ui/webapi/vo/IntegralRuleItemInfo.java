/*
 * One rule entry as a plain Serializable bean: msg and function as Strings and score as an int, 0
 * until set.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 积分规则项
 */
public class IntegralRuleItemInfo implements Serializable {
    private String msg;
    /**
     * Holds only text; nothing here runs or checks it.
     */
    private String function;
    private int score;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
