// Stand-in for the TuRui OCR SDK's TRECAPIImpl engine (vendor SDK, never published); the reading of a card is CaptureActivity's.
package com.idcard;

import android.content.Context;

public class TRECAPIImpl implements TRECAPI {
    private String timeKey = "";

    @Override
    public TStatus TR_SetSupportEngine(TengineID engineId) {
        return TStatus.TR_OK;
    }

    @Override
    public TStatus TR_SetParam(TParam param, int value) {
        return TStatus.TR_OK;
    }

    @Override
    public String TR_GetEngineTimeKey() {
        return timeKey;
    }

    @Override
    public TStatus TR_StartUP(Context context, String timeKey) {
        if (context == null) return TStatus.TR_FAIL;
        this.timeKey = timeKey;
        return TStatus.TR_OK;
    }

    @Override
    public TStatus TR_ClearUP() {
        timeKey = "";
        return TStatus.TR_OK;
    }
}
