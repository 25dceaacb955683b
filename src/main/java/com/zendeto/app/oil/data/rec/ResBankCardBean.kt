package com.zendeto.app.oil.data.rec

import java.io.Serializable

/**
 * [ResBankCardListBean] 的元素
 */
data class ResBankCardBean(

        /**
         * 银行卡名字
         */
        var   bank_name: String = "",

        var   bank_no: String = "",

        /**
         * 最小icon
         */
        var   min_logo_url: String = "",
        /**
         * 银行预留手机号
         */
        var   phone: String = "",
        var   type: String = "",
        var   channel_name: String = "",
        var   channel_type: String = "",
        /**
         * 银行卡号
         */
        var   account_no: String = "",
        var   id: String = "",
        /**
         * 内部标识
         */
        var isSelect: Boolean = false,

        /**
         * 内部标识,禁用当前条目
         */
        var disable: Boolean = false

) : Serializable {
}
