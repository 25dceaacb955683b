// Stand-in for the bank's secure password field (vendor PassGuard widget, not to be had): a plain EditText whose outputs derive from the text and the random set by Util.setConf.
package cn.passguard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PassGuardEdit extends EditText {
    private String cipherKey = "";

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCipherKey(String random) {
        cipherKey = random == null ? "" : random;
    }

    /** The typed text XOR-ed with SHA-256 of the random, Base64: the back end reverses it with the random it issued. */
    public String getOutput1() {
        byte[] in = getText().toString().getBytes(StandardCharsets.UTF_8);
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(cipherKey.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < in.length; i++) in[i] ^= k[i % k.length];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(in, Base64.NO_WRAP);
    }

    /** Length of the typed text. */
    public int getOutput3() {
        return getText().length();
    }

    public boolean inputEqualsWith(PassGuardEdit other) {
        return other != null && getText().toString().equals(other.getText().toString());
    }

    public void clear() {
        setText("");
    }
}
