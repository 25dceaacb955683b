/*
 * Progress reply holding code, auditStatus and status, all strings that are empty by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespModifyBankPhoneNumNoCodeProgress(
        var code: String = "",
        var auditStatus: String = "",
        var status: String = ""
) : WebResponseBody()
