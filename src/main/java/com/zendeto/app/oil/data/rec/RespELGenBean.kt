package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/** random and elgpk: Base64 text encrypted for the device kit (Bskits.BSSKDecrypt). */
data class RespELGenBean(var random: String = "", var elgpk: String = "") : WebResponseBody()
