package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** PwdType "1" the payment password, "2" the login password. */
data class ReqModifyPwdBean(var CustId: String = "", var OldPwd: String = "", var NewPwd: String = "",
                            var ConfirmPwd: String = "", var PwdType: String = "") : BodyBean()
