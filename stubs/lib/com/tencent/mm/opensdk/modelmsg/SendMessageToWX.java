// Stand-in for the messaging app's share SDK: a share request.
package com.tencent.mm.opensdk.modelmsg;

public final class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = 0, WXSceneTimeline = 1;
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
