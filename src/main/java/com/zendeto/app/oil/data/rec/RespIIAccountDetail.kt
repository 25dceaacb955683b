package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * II类账户详情
 */
data class RespIIAccountDetail(
        var code:String="",//应答码
        var message:String="",//应答信息
        var ChannelJnlNo:String="",//渠道流水号
        var CifName:String="",//姓名
        var TAcNo:String="",//账号
        var IdNo:String="",//证件号码
        var MobilePhone:String="",//手机号
        var OpenDate:String="",//开户日期
        var AcState:String="",//帐号状态
        var EAcNo:String="",//电子账号
        var AvailableBalance:String="",//可用余额
        var CoreAcType:String="",//账户类型
        var IsOpenBankInnerPath:String="",//是否已开通银行内路
        var AcctExceptionStatus:String="" //账户异常状态
) : WebResponseBody()
