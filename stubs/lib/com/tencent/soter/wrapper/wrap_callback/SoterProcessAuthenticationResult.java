// Stand-in for Tencent SOTER's SoterProcessAuthenticationResult (fingerprint service SDK, not served by any reachable registry).
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessAuthenticationResult {
    public int errCode;
    public String errMsg;

    public SoterProcessAuthenticationResult(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public boolean isSuccess() {
        return errCode == 0;
    }
}
