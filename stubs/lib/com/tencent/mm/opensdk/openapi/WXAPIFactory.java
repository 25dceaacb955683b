// Stand-in for the messaging app's share SDK: what is shared lands in SENT (the messaging app's inbox here).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXAPIFactory {
    public static final List<SendMessageToWX.Req> SENT = new CopyOnWriteArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            if (req.message == null || req.message.mediaObject == null) return false;
            SENT.add(req);
            System.out.println("[messaging] scene " + req.scene + ": " + req.message.title + " " + req.message.mediaObject.webpageUrl);
            return true;
        };
    }
}
