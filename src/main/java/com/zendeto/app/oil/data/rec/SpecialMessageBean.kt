/*
 * Serializable entry of RespOilDetailBean.specialMessage, holding a title and a sub_title string.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class SpecialMessageBean(var title: String = "", var sub_title: String = "") : Serializable
