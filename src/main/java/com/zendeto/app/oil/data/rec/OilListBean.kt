/*
 * Serializable pair of oil_name and oil_remark strings, both empty by default.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class OilListBean(var oil_name: String = "", var oil_remark: String = "") : Serializable
