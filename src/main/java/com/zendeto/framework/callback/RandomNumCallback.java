package com.zendeto.framework.callback;

import com.zendeto.app.oil.data.rec.RespPassGuardRandom;

/** Receives the secure keyboard's random from PublicConnector.getRandomNum. */
public interface RandomNumCallback {
    void getRandomNumSuccess(RespPassGuardRandom respPassGuardRandom);

    void getRandomNumError();
}
