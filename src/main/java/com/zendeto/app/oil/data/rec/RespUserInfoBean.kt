package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Amounts, counts and statuses are all Strings, so callers parse before doing arithmetic. Count
 * fields default to "0" and text to "", but the parameters without defaults must be passed when
 * constructing directly; card_list starts as a new UserCardListBean().
 */
data class RespUserInfoBean(

        var UserName: String = "",

        var NikeName: String = "",

        var Sex: String,

        var CertStatus: String,

        var PayPassWordStatus: String,

        var CarNum: String = "0",

        var TotalAmt: String,

        var usable_bal: String,

        var RechargeAmt: String,

        var TotalGiftAmt: String,

        var Point: String = "0",

        var LoginTime: String = "",

        var bank_telphone: String = "",

        var open_random: String = "",

        var open_randjnlno: String = "",


        var OilCardNum: String = "0",

        var GiftTicketNum: String = "0",

        var BankName: String = "",

        var BankCardno: String = "",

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
        var BankLogo: String,
        var GiftCardNum: String,
        var card_list: UserCardListBean = UserCardListBean()


) : WebResponseBody()
