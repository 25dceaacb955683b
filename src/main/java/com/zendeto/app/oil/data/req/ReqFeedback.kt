/*
 * Request body with login_id, user_id, type and remark, all as strings.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqFeedback(var login_id: String = "", var user_id: String = "", var type: String = "", var remark: String = "") : BodyBean()
