/*
 * Ten text fields, empty by default: oldPwdResult and newPwdResult each sit with their own
 * randJnlNo and random pair, newPwdResultConfirm follows them, and a single messageTaskId and
 * messageCode pair sits alongside the userId.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqModifyOpenAccountPwd(var userId: String = "",
                                   var oldRandJnlNo: String = "",
                                   var oldRandom: String = "",
                                   var newRandJnlNo: String = "",
                                   var newRandom: String = "",
                                   var messageTaskId: String = "",
                                   var messageCode: String = "",
                                   var oldPwdResult: String = "",
                                   var newPwdResult: String = "",
                                   var newPwdResultConfirm: String = "") : BodyBean()
