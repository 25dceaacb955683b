// Stand-in for the TuRui OCR SDK's TRECAPI engine interface (vendor SDK, never published).
package com.idcard;

import android.content.Context;

import java.io.Serializable;

public interface TRECAPI extends Serializable {
    TStatus TR_SetSupportEngine(TengineID engineId);

    TStatus TR_SetParam(TParam param, int value);

    String TR_GetEngineTimeKey();

    TStatus TR_StartUP(Context context, String timeKey);

    TStatus TR_ClearUP();
}
