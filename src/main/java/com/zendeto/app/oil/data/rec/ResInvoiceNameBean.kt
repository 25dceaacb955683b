/*
 * Holds one invoice title record as strings, each defaulting to empty; ResInvoiceNameListBean
 * carries a list of these.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

/**
 * Implements Serializable, so any field added here must also be serializable.
 */
data class ResInvoiceNameBean (
        var id: String = "",

        /**
         *  发票抬头
         */
        var title_name: String = "",

        /**
         * 抬头类型
         */
        var title_type: String = "",

        /**
         * 税号
         */
        var tax_number: String = "",

        /**
         * 是否默认
         */
        var is_default: String = ""

) : Serializable
