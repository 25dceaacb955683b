/*
 * Carries code and message; ChangeBindCardActivity treats code DS00000 as success.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespModifyBankCard(var code: String = "", var message: String = "") : WebResponseBody()
