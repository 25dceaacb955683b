/*
 * Holds one user's account details as returned by a web call, with Gson filling the fields from
 * JSON. Parameters marked with SerializedName take the named JSON key, such as "NikeName" for
 * nikeName, and the rest are matched by their property names as written. Every value is a String,
 * amounts and counts included, except card_list, which is a nested UserCardListBean.
 */
package com.zendeto.app.oil.data.rec

import com.google.gson.annotations.SerializedName
import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Kotlin callers must pass Sex, certStatus, PayPassWordStatus, the four amount fields, HeadImg,
 * bankLogo and GiftCardNum because they have no defaults. Count fields default to "0", most other
 * text fields to "", and card_list to a new UserCardListBean().
 */
data class RespUserInfoBean(

        var UserName: String = "",

        @SerializedName("NikeName") var nikeName: String = "",

        var Sex: String,

        @SerializedName("CertStatus") var certStatus: String,

        var PayPassWordStatus: String,

        var CarNum: String = "0",

        @SerializedName("TotalAmt") var totalAmt: String,

        var usable_bal: String,

        @SerializedName("RechargeAmt") var rechargeAmt: String,

        @SerializedName("TotalGiftAmt") var totalGiftAmt: String,

        var Point: String = "0",

        var LoginTime: String = "",

        var bank_telphone: String = "",

        var open_random: String = "",

        var open_randjnlno: String = "",


        var OilCardNum: String = "0",

        var GiftTicketNum: String = "0",

        @SerializedName("BankName") var bankName: String = "",

        @SerializedName("BankCardno") var bankCardno: String = "",

        var UserStatus: String = "",

        var CustPay: String = "",

        var DefaultPwd: String = "",

        var FixQuota: String = "",

        var TempQuota: String = "",

        var TempStartTime: String = "",

        var TempEndTime: String = "",

        var TotalCustAmt: String = "",

        var TotalPersonalAmt: String = "",

        var CommonAmt: String = "",

        var CustStatus: String = "",


        var HeadImg: String,
        @SerializedName("BankLogo") var bankLogo: String,
        var GiftCardNum: String,
        var card_list: UserCardListBean = UserCardListBean()


) : WebResponseBody()
