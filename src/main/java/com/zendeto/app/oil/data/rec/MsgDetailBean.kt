/*
 * Carries one message's detail as mutable string fields that can be sent through Java
 * serialization.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

/**
 * Each field defaults to an empty string but also accepts null, so readers must handle both.
 */
data class MsgDetailBean(var order_id: String? = "",
                         var auth_code: String? = "",
                         var pay_type: String? = "",
                         var order_status: String? = "",
                         var order_source: String? = ""): Serializable
