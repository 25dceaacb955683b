/*
 * Eleven text fields, empty by default: userId, tAcNo, cifName and idNo, a randJnlNo and random
 * pair, an SMS messageTaskId and messageCode, the mobilePhone, and pwdResult with
 * pwdResultConfirm.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqOpenAccount(var userId: String = "",
                          var tAcNo: String = "",
                          var cifName: String = "",
                          var idNo: String = "",
                          var randJnlNo: String = "",
                          var random: String = "",
                          var messageTaskId: String = "",
                          var messageCode: String = "",
                          var mobilePhone: String = "",
                          var pwdResult: String = "",
                          var pwdResultConfirm: String = "") : BodyBean()
