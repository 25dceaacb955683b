// Stand-in for the device crypto kit's signing tool (com.zendeto.bskits, not to be had): signs a
// request string with HMAC-SHA256 under a key shared with the back-end stand-in, Base64-encoded.
package com.zendeto.bskits;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BskitsTool {
    static final String KIT_KEY = "bskits-standin-key";

    public static String signData(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KIT_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
