/*
 * Returns an int upvotenum with the common async-task result fields of CommonAsyncTaskRetInfoVO;
 * it reads 0 until setUpvotenum is called.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

public class XigangUpvoteRetInfo extends CommonAsyncTaskRetInfoVO {
    private int upvotenum;

    public int getUpvotenum() {
        return upvotenum;
    }

    public void setUpvotenum(int upvotenum) {
        this.upvotenum = upvotenum;
    }
}
