/*
 * Result type extending CommonAsyncTaskRetInfoVO that wraps a list of CollectionItemInfo; getData
 * returns null until setData is called.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.List;

public class CollectionRetInfo extends CommonAsyncTaskRetInfoVO
{
    private List<CollectionItemInfo> data;

    public List<CollectionItemInfo> getData()
    {
        return data;
    }

    public void setData(List<CollectionItemInfo> data)
    {
        this.data = data;
    }
    
    
}
