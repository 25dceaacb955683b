/*
 * Response type with an empty body that declares no fields of its own.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

class RespBarcodeParse : WebResponseBody()
