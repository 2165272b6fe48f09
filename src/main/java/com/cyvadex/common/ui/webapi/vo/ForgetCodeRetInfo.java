/*
 * Result type extending CommonAsyncTaskRetInfoVO that carries a single string, returnstring,
 * stored and returned unchanged.
 */
package com.cyvadex.common.ui.webapi.vo;

public class ForgetCodeRetInfo extends CommonAsyncTaskRetInfoVO
{

    private String returnstring;

    public String getReturnstring()
    {
        return returnstring;
    }

    public void setReturnstring(String returnstring)
    {
        this.returnstring = returnstring;
    }

}
