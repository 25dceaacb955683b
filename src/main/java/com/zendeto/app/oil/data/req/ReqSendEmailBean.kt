/*
 * BodyBean request pairing invoice_id with email, both defaulting to empty.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqSendEmailBean(var invoice_id: String = "",
                            var email: String = "") : BodyBean() {
}
