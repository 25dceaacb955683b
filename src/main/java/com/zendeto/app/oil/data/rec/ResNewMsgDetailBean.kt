/*
 * Response body holding one message detail, which defaults to a fresh MsgDetail().
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class ResNewMsgDetailBean (
        var detail: MsgDetail = MsgDetail())
    : WebResponseBody()
