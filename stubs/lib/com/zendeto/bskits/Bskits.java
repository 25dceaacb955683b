// Stand-in for the device crypto kit (com.zendeto.bskits, not to be had). BSSKDecrypt reads
// Base64(IV[16] + AES/CBC/PKCS5 ciphertext) under the AES-128 key SHA-256(KIT_KEY)[0..16) (a fixed
// derivation shared with the back-end stand-in; the caller's key argument is not used) and writes
// the plain bytes followed by a 0 byte into out. Returns 0 on success, -1 otherwise.
package com.zendeto.bskits;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Bskits {
    private static final Bskits INSTANCE = new Bskits();

    public static Bskits getInstance(Context context) {
        return INSTANCE;
    }

    public int BSSKDecrypt(byte[] out, byte[] in, byte[] key) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(in);
            byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(BskitsTool.KIT_KEY.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(data, 0, 16));
            byte[] plain = c.doFinal(data, 16, data.length - 16);
            if (plain.length >= out.length) return -1;
            System.arraycopy(plain, 0, out, 0, plain.length);
            out[plain.length] = 0;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
