package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/** secret_flat: "1" password-free pay open, "2" closed. */
data class RespPayPwdStatus(var secret_flat: String = "") : WebResponseBody()
