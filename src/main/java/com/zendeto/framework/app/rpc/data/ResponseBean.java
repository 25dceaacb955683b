package com.zendeto.framework.app.rpc.data;

import com.google.gson.JsonElement;

/** The back end's reply: RetCode ("0000" on success), RetMsg, CommandID and the Body JSON. */
public class ResponseBean {
    private String RetCode;
    private String RetMsg;
    private String CommandID;
    private JsonElement Body;

    public String getRetCode() {
        return RetCode;
    }

    public String getRetMsg() {
        return RetMsg;
    }

    public String getCommandID() {
        return CommandID;
    }

    public JsonElement getBody() {
        return Body;
    }

    public int getCodeInt() {
        try {
            return Integer.parseInt(RetCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
