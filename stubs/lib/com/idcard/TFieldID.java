// Stand-in for the TuRui OCR SDK's TFieldID, its recognised fields (vendor SDK, never published).
package com.idcard;

public enum TFieldID {
    TBANK_NUM, TBANK_NAME, TBANK_ORGCODE, TBANK_CARD_NAME, TBANK_CLASS
}
