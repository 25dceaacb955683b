/*
 * Request body with cust_id, order_id, score and content, all passed as text.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqAppraiseBean(var cust_id: String = "", var order_id: String = "", var score: String = "", var content: String = "") : BodyBean()
