/*
 * Serializable pay entry with a selection flag; payName can be set only through the constructor or
 * copy.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

/**
 * payName is read through getPayName().
 */
data class AccountListBean(
        var payNo: String = "",
        private var payName: String = "",
        var isSelect: Boolean = false
) : Serializable {
    fun getPayName() = payName
}
