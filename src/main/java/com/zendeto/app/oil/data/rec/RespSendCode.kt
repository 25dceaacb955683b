/*
 * Reply holding one messageTaskId string, defaulting to the empty string.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespSendCode(var messageTaskId: String = "") : WebResponseBody()
