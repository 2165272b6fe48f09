/*
 * Returns a single int, verify, alongside the common async-task result fields inherited from
 * CommonAsyncTaskRetInfoVO; it reads 0 until setVerify is called.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

public class XigangFellowhipJoinRetInfo extends CommonAsyncTaskRetInfoVO {
    private int verify;

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }
}
