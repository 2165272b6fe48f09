/*
 * Serializable holder for a single activitydate string, stored and returned as set with no
 * parsing.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

public class CalendarSelectedItemInfo implements Serializable{
    private String activitydate;

    public String getActivitydate() {
        return activitydate;
    }

    public void setActivitydate(String activitydate) {
        this.activitydate = activitydate;
    }
    
    
}
