/*
 * Message list query parameters, all strings, extending UserIdBean.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.sharedpreferences.SpManager

/**
 * The user_id default is read from SpManager on each construction.
 */
data class ReqMsgListBean(var user_id: String = SpManager.getInstance().userPreferences.customerId, var page: String = "", var length: String = "", var status: String = "", var msg_type: String = "") : UserIdBean()
