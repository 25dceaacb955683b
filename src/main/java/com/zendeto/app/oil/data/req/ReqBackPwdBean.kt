/*
 * Request body with Phone, Password and SmsCode strings, names capitalised as declared.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqBackPwdBean(var Phone: String = "", var Password: String = "", var SmsCode: String = "") : BodyBean()
