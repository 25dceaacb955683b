/*
 * Carries a bank card query result as a mutable response body of string fields.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Every field defaults to an empty string, so Kotlin also generates a no-argument constructor.
 */
data class ResQueryBankCardInformationBean(var type: String = "",
                                           var card_no: String = "",
                                           var bank_name: String = "",
                                           var min_logo_url: String = "",
                                           var bank_id: String = "") : WebResponseBody()
