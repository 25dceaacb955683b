/*
 * Request body pairing a user id with a card number.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * Both fields default to empty strings.
 */
data class ReqQueryBankCardInformationBean(
    var user_id: String = "",
    var card_no: String = ""
) : BodyBean()
