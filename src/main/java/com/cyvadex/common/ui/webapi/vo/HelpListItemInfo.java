/*
 * One list entry as a plain Serializable bean holding an int id, 0 until set, and a String title.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 帮助列表项
 */
public class HelpListItemInfo implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
