/*
 * Five text fields; randJnlNo and random share RespPassGuardRandom's field names, but there
 * randJnlNo is nullable and here it is not.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqClearIIAccountPre(var randJnlNo: String = "",
                                var random: String = "",
                                var messageTaskId: String = "",
                                var messageCode: String = "",
                                var pwdResult: String = "") : BodyBean()
