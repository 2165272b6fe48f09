/*
 * Result type extending CommonAsyncTaskRetInfoVO that carries a single int, returnint, stored and
 * returned unchanged.
 */
package com.cyvadex.common.ui.webapi.vo;

public class AddFavoriteRetInfo extends CommonAsyncTaskRetInfoVO
{

    private int returnint;

    public int getReturnint()
    {
        return returnint;
    }

    public void setReturnint(int returnint)
    {
        this.returnint = returnint;
    }

}
