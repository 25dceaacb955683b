/*
 * Serializable entry of RespOilDetailBean.serviceFree, holding a code and a name.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class ServiceFreeBean(var code: String = "", var name: String = "") : Serializable
