/*
 * Carries two mutable string fields, adCode and custId, compared by value as a data class.
 */
package com.zendeto.app.oil.data


data class RechargeEventBean(var adCode: String = "", var custId: String = "")
