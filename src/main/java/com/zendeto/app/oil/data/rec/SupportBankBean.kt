/*
 * Describes a supported bank and implements Serializable so its instances can be serialized.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class SupportBankBean(
    var name: String = "",
    var bank_id: String = "",
    var card_type: String = "",
    var min_logo_url: String = "") : Serializable
