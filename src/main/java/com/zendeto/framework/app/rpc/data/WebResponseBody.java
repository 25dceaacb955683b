package com.zendeto.framework.app.rpc.data;

import java.io.Serializable;

/** Base of every reply body. */
public class WebResponseBody implements Serializable {
    public String ErrCode;
    public String ErrMsg;

    public WebResponseBody() {
    }

    public WebResponseBody(String retCode, String retMsg) {
        ErrCode = retCode;
        ErrMsg = retMsg;
    }

    public String getErrCode() {
        return ErrCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }
}
