package com.zendeto.app.oil.data.rec

import com.google.gson.annotations.SerializedName
import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * II类账户详情
 */
data class RespIIAccountDetail(
        var code:String="",//应答码
        var message:String="",//应答信息
        @SerializedName("ChannelJnlNo") var channelJnlNo:String="",//渠道流水号
        @SerializedName("CifName") var cifName:String="",//姓名
        @SerializedName("TAcNo") var tAcNo:String="",//账号
        @SerializedName("IdNo") var idNo:String="",//证件号码
        @SerializedName("MobilePhone") var mobilePhone:String="",//手机号
        @SerializedName("OpenDate") var openDate:String="",//开户日期
        @SerializedName("AcState") var acState:String="",//帐号状态
        @SerializedName("EAcNo") var eAcNo:String="",//电子账号
        @SerializedName("AvailableBalance") var availableBalance:String="",//可用余额
        @SerializedName("CoreAcType") var coreAcType:String="",//账户类型
        @SerializedName("IsOpenBankInnerPath") var isOpenBankInnerPath:String="",//是否已开通银行内路
        @SerializedName("AcctExceptionStatus") var acctExceptionStatus:String="" //账户异常状态
) : WebResponseBody()
