/*
 * listScope defaults to null rather than to an empty list, so readers must null-check it.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespInvitationAward(var listScope: ArrayList<InvitationAwardBean>? = null) : WebResponseBody()
