// Stand-in for the TuRui OCR SDK's TStatus, its engine statuses (vendor SDK, never published).
package com.idcard;

public enum TStatus {
    TR_OK, TR_FAIL, TR_TIME_OUT
}
