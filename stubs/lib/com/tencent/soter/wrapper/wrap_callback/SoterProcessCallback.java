// Stand-in for Tencent SOTER's SoterProcessCallback (fingerprint service SDK, not served by any reachable registry).
package com.tencent.soter.wrapper.wrap_callback;

public interface SoterProcessCallback<T> {
    void onResult(T result);
}
