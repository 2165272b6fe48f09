/*
 * Result type extending CommonAsyncTaskRetInfoVO that carries a list of CalendarSelectedItemInfo;
 * getData returns null until setData supplies a list.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.List;

public class CalendarSelectedRetInfo extends CommonAsyncTaskRetInfoVO{
    private List<CalendarSelectedItemInfo> data;

    public List<CalendarSelectedItemInfo> getData() {
        return data;
    }

    public void setData(List<CalendarSelectedItemInfo> data) {
        this.data = data;
    }
    
    
}
