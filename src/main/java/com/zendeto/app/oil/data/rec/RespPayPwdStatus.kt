/*
 * Reply carrying a single text field, secret_flat, defaulting to empty.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespPayPwdStatus(var secret_flat: String = "") : WebResponseBody()
