/*
 * One card entry holding user_accno, month and day as strings, all defaulting to empty.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class UserCardList(
    var user_accno: String = "",
    var month: String = "",
    var day: String = ""
) : WebResponseBody()
