/*
 * Holds one order record as a data class whose fields are strings that default to empty, plus a
 * trd_list of TrdListBean entries.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

/**
 * Every parameter has a default, so MsgDetail() builds an empty record with an empty ArrayList.
 * Being Serializable, an instance can go through Java serialization, which also writes each
 * trd_list element.
 */
data class MsgDetail(
        var order_id: String = "",
        var cust_id: String = "",
        var order_time: String = "",
        var oil_number: String = "",
        var oil_type: String = "",
        var order_status: String = "",
        var order_amt: String = "",
        var pay_amt: String = "",
        var discount_amt: String = "",
        var gift_amt: String = "",
        var chit_deduct_amt: String = "",
        var pay_mode: String = "",
        var pay_type: String = "",
        var order_type: String = "",
        var pay_time: String = "",
        var plate_number: String = "",
        var reason: String = "",
        var top_boy: String = "",
        var price_unit: String = "",
        var liters: String = "",
        var enterprise_name: String = "",
        var order_source: String = "",
        var estimate: String = "",
        var consume_pay_string: String = "",
        var trd_list: List<TrdListBean> = ArrayList(),
        var pay_ment: String = ""
) : Serializable
