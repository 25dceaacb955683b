/*
 * Holds one message with its nested detail; every field has a default, and the class is marked
 * Serializable.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class MsgBean(
    var id: String = "",
    var msg_type: String = "",
    var info_title: String = "",
    var info_time: String = "",
    var read_status: String = "",
    var text: String = "",
    var total: String = "",
    var detail: MsgDetailBean = MsgDetailBean()
) : Serializable
