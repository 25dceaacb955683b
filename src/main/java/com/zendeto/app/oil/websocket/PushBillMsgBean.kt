package com.zendeto.app.oil.websocket

import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.google.gson.JsonObject

/**
 * @Description 后台推送消息
 */
class PushBillMsgBean : WebResponseBody() {

    /**
     *账单消息字段
     */

    var PAY_AMT = ""       //实付款
    var DISCOUNT_AMT = ""   //折扣金额
    var CONSUME_AMT = ""    //消费金额
    var PAY_TIME = ""       //支付时间
    /**
     * Unlike the other text fields, PayType is nullable, so readers must handle null as well as an
     * empty string.
     */
    var PayType: String?= ""    //支付类型
    var CODE:String = ""
    var SELLER:String = ""  //商家
    var MSG:String = ""     //消息
    var TITLE:String = ""   //消息标题
    var CONTENT:String = ""    //消息内容
    var ORDERID:String = ""     //订单编号
    var OrderAmt:String = ""   //订单总额
    /**
     * ORDER_AMT, OrderAmt and order_amt are separate properties. Each keeps its own value and
     * stays empty unless set.
     */
    var ORDER_AMT:String = ""
    var OIL_NUMBER:String = ""
    var CHIT_DEDUCT_AMT:String = ""
    var GIFT_AMT:String = ""
    var LITERS:String = ""
    var OIL_TYPE:String = ""
    var PLATE_NUMBER:String = ""

    /**
     * Stays null unless assigned. infoStr is a separate field and is not filled from this one.
     */
    var INFO:JsonObject?= null   //返回的消息体

    /**
     * 加油消息字段
     */
    var ent_addr = ""           //加油站地址
    var user_bal = ""           //余额
    var auth_code = ""          //授权码
    var order_amt = ""          //需要加油的总额, 加油金额
    var ent_name = ""           //加油站名
    var coupon_amt = ""         //优惠券金额
    var refuel_type = ""        //支付方式
    var refuel_status = ""      //授权状态
    /**
     * Separate from ORDERID. Nothing here copies one into the other.
     */
    var order_id = ""           //订单id
    var refuel_amt = ""         //自动加油金额
    var coupon_id = ""          //优惠券id
    var pay_type = ""           //支付类型
    var pay_amt = ""            //要支付的金额
    var fail_reason = ""        //业务异常/加油取消原因


    /**
     * 消息来源标识
     * true -- 消息列表  false -- websocket
     */
    var from_msg_list = false

    /**
     * 消息体
     */
    var infoStr :String? = null
}
