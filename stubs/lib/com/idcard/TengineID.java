// Stand-in for the TuRui OCR SDK's TengineID, its engine types (vendor SDK, never published).
package com.idcard;

public enum TengineID {
    TIDBANK
}
