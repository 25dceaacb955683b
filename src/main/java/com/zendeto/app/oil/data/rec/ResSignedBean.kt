/*
 * Holds signing details as a mutable response body of string fields.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Data-class equality and copy cover only these five properties, not inherited ones.
 */
data class ResSignedBean(var id_no: String = "",
                         var real_name: String = "",
                         var protocol_id: String = "",
                         var sign_info: String = "",
                         var certificate_type: String = "") : WebResponseBody()
