/*
 * Message detail reply; time is kept as a string, like title, text and authorName.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespMsgDetailBean(
        var title: String = "",
        var time: String = "",
        var text: String = "",
        var authorName: String = ""
) : WebResponseBody()
