/*
 * Serializable entry of RespOilDetailBean.serviceAdded: code, name and conditiondesc, all text.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class ServiceAddedBean(var code: String = "", var name: String = "", var conditiondesc: String = "") : Serializable
