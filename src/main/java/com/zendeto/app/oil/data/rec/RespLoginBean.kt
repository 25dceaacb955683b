/*
 * Login reply of nine string fields; is_change is private and can be read only through
 * is_change(), while every other field is public and mutable.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespLoginBean(
        var tokenId: String = "",
        var userId: String = "",
        var phone: String = "",
        var email: String = "",
        var userName: String = "",
        var userStatus: String = "",
        var certStatus: String = "",
        var bio_type: String = "",
        private var is_change: String = ""
) : WebResponseBody() {
    fun is_change() = is_change
}
