// Stand-in for the TuRui OCR SDK's TParam, its engine parameters (vendor SDK, never published).
package com.idcard;

public enum TParam {
    T_SET_RECMODE
}
