/*
 * Request with one type string, empty by default, extending UserIdBean.
 */
package com.zendeto.app.oil.data.req

data class ReqModifyPayStateBean(var type: String = "") : UserIdBean()
