/*
 * Reply carrying randJnlNo, the only nullable field, and random, both text.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespPassGuardRandom(var randJnlNo: String? = "", var random: String = "") : WebResponseBody()
