/*
 * Request body pairing a phone number with a flag string.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * Both fields default to empty strings.
 */
data class ReqQueryStateBean(
    var phone: String = "",
    var flag: String = ""
) : BodyBean()
