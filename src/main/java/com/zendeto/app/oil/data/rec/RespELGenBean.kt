/*
 * Response holding the random and elgpk strings, each empty by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespELGenBean(var random: String = "", var elgpk: String = "") : WebResponseBody()
