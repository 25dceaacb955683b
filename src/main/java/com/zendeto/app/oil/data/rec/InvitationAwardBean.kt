/*
 * Serializable entry of six string fields, amount included; RespInvitationAward holds a list of
 * these.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class InvitationAwardBean(
        var status: String = "",
        var scopeType: String = "",
        var scopeTitle: String = "",
        var scopeSubTitle: String = "",
        var scopeName: String = "",
        var amount: String = ""
) : Serializable
