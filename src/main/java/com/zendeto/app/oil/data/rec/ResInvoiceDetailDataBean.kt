/*
 * Carries the invoice detail fields that ResInvoiceDetailBean wraps in its data property, and is
 * Serializable so the whole record can be passed where Java serialization is required.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

/**
 * Every property defaults to an empty string, so Kotlin also gives this class a no-argument
 * constructor.
 */
data class ResInvoiceDetailDataBean(
        var title_name: String = "",      //发票抬头
        var tax_number: String = "",      //税号
        var content: String = "",         //发票内容
        var busi_addr: String = "",       //注册地址
        var busi_tel: String = "",        //电话
        var bank_name: String = "",       //开户银行
        var bank_account: String = "",    //银行账号
        var recv_email: String = "",      //邮箱
        var recv_phone: String = "",      //手机号
        var invoice_date: String = "",    //开票时间
        var title_type: String = "",      //类型
        var order_amount: String = ""
) : Serializable
