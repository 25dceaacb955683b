/*
 * Holds named integer codes, each computed when the class is initialized by reading a short
 * hexadecimal string with Integer.parseInt(s, 16). For example, "0301" becomes 0x301 = 769, "0710"
 * becomes 0x710 = 1808, and "800000" becomes 0x800000 = 8388608. The codes are plain int values,
 * the same type as the command number in JsonRequestBean, but nothing here ties a code to a
 * request. The values come from a method call rather than from literals, so they are not
 * compile-time constants. They cannot be used as case labels in a switch statement, and other
 * classes read them at run time instead of copying them in.
 */
package com.zendeto.framework.comm;

/**
 * Values are not unique. CLIENTELE_DATA and MODIFY_PHONE both parse "0402" to 1026, and
 * INVOICE_DATA and ABOUT both parse "0404" to 1028, so a received number cannot be mapped back to
 * a single name for those pairs. Every string is read as hexadecimal even where it looks decimal,
 * so "0600" is 1536 while "0599" is 1433, and their numeric order follows hex digits. Leading
 * zeros do not change a result: the "547" string gives 0x547 = 1351, the same value "0547" would
 * give. Any new entry needs a hex string that differs from every existing one if it must stay
 * distinguishable.
 */
public final class CommandBean {
    //错误回应包
    public static final int NACK_RESP = Integer.parseInt("800000", 16);
    //获取流水号
    public static final int GETSQEID = Integer.parseInt("0710", 16);
    // 生成用户CSR
    public static final int DATASIGN_CSR = Integer.parseInt("0301", 16);
    // 证书取回
    public static final int CHECK_CERT = Integer.parseInt("0302", 16);
    // 用户登录
    public static final int USER_LOGIN = Integer.parseInt("0306", 16);
    // 用户注册
    public static final int USER_REG = Integer.parseInt("0303", 16);
    // 注销
    public static final int USER_LOGIN_OUT = Integer.parseInt("0307", 16);
    // 验证码生成与验证接口
    public static final int VERIFICATION_CODE = Integer.parseInt("0305", 16);
    // 修改登录密码....重置登录密码
    public static final int BACKPWD = Integer.parseInt("0308", 16);

    // 更改登录密码
    public static final int MODIFYPWD = Integer.parseInt("0414", 16);
    // 更改交易密码...设置交易密码
    public static final int SETPAYPWD = Integer.parseInt("0413", 16);

    // 消息列表
    public static final int MSG_LIST = Integer.parseInt("0595", 16);
    // 消息详情
    public static final int MSG_DETAIL = Integer.parseInt("0310", 16);
    // 登录后个人信息展示
    public static final int CLIENTELE_DATA = Integer.parseInt("0402", 16);
    // 修改用户信息
    public static final int USER_INFO = Integer.parseInt("0403", 16);
    // 关于我们+底部版权阐述+隐私政策+服务协议
    public static final int INVOICE_DATA = Integer.parseInt("0404", 16);
    // 银行卡列表
    public static final int ACCOUNT_DATA = Integer.parseInt("0405", 16);
    // 删除银行卡
    public static final int REMOVE_BANK_CARD = Integer.parseInt("0407", 16);
    // 申请退款
    public static final int REFUND_OIL_CARD = Integer.parseInt("0536", 16);
    // 我的订单（积分，欠款账单，充值）
    public static final int BILL_LIST = Integer.parseInt("0515", 16);
    // 我要点评
    public static final int APPRAISE = Integer.parseInt("0514", 16);
    // 中油普惠卡
    public static final int GIFT_CARD = Integer.parseInt("0512", 16);
    // 中油普惠卡使用流程
    public static final int GIFT_CARD_USE = Integer.parseInt("0513", 16);
    // 车辆列表
    public static final int CAR_LIST = Integer.parseInt("0507", 16);
    // 添加车辆
    public static final int CAR_ADD = Integer.parseInt("0508", 16);
    // 移除车辆
    public static final int CAR_REMOVE = Integer.parseInt("0509", 16);
    // 免密支付额度
    public static final int NO_SENSE_PAY_LIST = Integer.parseInt("0510", 16);
    // 免密支付协议查询
    public static final int NO_SENSE_PAY_PROTOCOL_STATUS = Integer.parseInt("0577", 16);
    // 开启免密支付
    public static final int OPEN_CAR_NO_SENSE_PAY = Integer.parseInt("0578", 16);
    // 支持免签名银行
    public static final int SUPPORT_BANK_LIST = Integer.parseInt("0613", 16);
    // 查询免密支付登录状态
    public static final int NO_SENSE_PAY_ORDER_LIST = Integer.parseInt("0579", 16);
    // 保存免密支付开通状态
    public static final int SAVE_NO_SENSE_PAY_ORDER_LIST = Integer.parseInt("0580", 16);
    // 导航加油站列表
    public static final int NAVIGATION_GAS_LIST = Integer.parseInt("0505", 16);
    // 获取随机数
    public static final int ELGAMAL_RANDOM = Integer.parseInt("0520", 16);
    // 条形码解析
    public static final int BARCODE_PARSE = Integer.parseInt("0521", 16);
    // 银行卡识别
    public static final int BANK_CARD_INFO = Integer.parseInt("0511", 16);
    // 获取银行卡照片
    public static final int BANK_CARD_IMG = Integer.parseInt("0522", 16);
    // 获取身份证照片
    public static final int ID_CARD_IMG = Integer.parseInt("0523", 16);
    // 身份证识别
    public static final int ID_CARD_INFO = Integer.parseInt("0530", 16);
    // 生成校验密文
    public static final int PASS_GUARD_EDIT_RANDOM = Integer.parseInt("0524", 16);
    // 短信发送
    public static final int SEND_CODE = Integer.parseInt("0525", 16);
    // 开户查询
    public static final int OPEN_ACCOUNT_QUERY = Integer.parseInt("0526", 16);
    // 开户
    public static final int OPEN_ACCOUNT = Integer.parseInt("0527", 16);
    // 获取付款码付款
    public static final int PAY_MONEY = Integer.parseInt("0528", 16);
    // 导航加油站
    public static final int GAS_LIST = Integer.parseInt("0502", 16);
    // 获取绑定的赠品信息
    public static final int GIFT_LIST = Integer.parseInt("0532", 16);
    // 手机号修改
    public static final int MODIFY_PHONE = Integer.parseInt("0402", 16);
    // 意见反馈--不包含上传图片
    public static final int FEEDBACK = Integer.parseInt("0519", 16);
    // 关于
    public static final int ABOUT = Integer.parseInt("0404", 16);
    // 头像上传
    public static final int UPLOAD_HEADER_IMG = Integer.parseInt("0411", 16);
    // 修改车辆展示名称
    public static final int EDIT_CAR = Integer.parseInt("0533", 16);
    //昵称修改
    public static final int NICK_NAME = Integer.parseInt("0534", 16);
    //A6代收款纪录列表
    public static final int ENTER_MONEY_LIST = Integer.parseInt("0535", 16);
    //退款审核状态
    public static final int REFUND_STATUS = Integer.parseInt("0539", 16);
    //取消退款
    public static final int REFUND_CANCEL = Integer.parseInt("0538", 16);
    //退款校验交易密码
    public static final int CHECK_REFUND_PWD = Integer.parseInt("0537", 16);
    //交易密码状态查询
    public static final int PAY_PWD_STATUS = Integer.parseInt("0540", 16);
    //交易密码校验
    public static final int PAY_PWD_CHECK = Integer.parseInt("0541", 16);
    //修改开户密码
    public static final int MODIFY_OPEN_ACCOUNT_PWD = Integer.parseInt("0542", 16);
    //解锁开户密码
    public static final int UNLOCK_OPEN_ACCOUNT_PWD = Integer.parseInt("0543", 16);
    //银行卡充值按钮
    public static final int BANK_MONEY_TO_ACCOUNT = Integer.parseInt("0544", 16);
    // 开启免密支付
    public static final int OPEN_NOPAYPWD = Integer.parseInt("0516", 16);
    // 关闭免密支付
    public static final int CLOSE_NOPAYPWD = Integer.parseInt("0517", 16);
    // 职业列表
    public static final int BANK_JOB_LIST = Integer.parseInt("0545", 16);
    // 银行卡地址查询
    public static final int BANK_ADDRESS = Integer.parseInt("0546", 16);
    // 银行卡信息修改（目前只能修改银行碰上）
    public static final int MODIFY_BANK_CARD = Integer.parseInt("547", 16);
    // 升级
    public static final int APP_UPDATE = Integer.parseInt("0518", 16);
    // 交易密码短信校验
    public static final int PASSWORD_MESSAGE_VERIFY = Integer.parseInt("0548", 16);

    // 获取省市 包含银行列表
    public static final int PROVINCE_AND_BANK = Integer.parseInt("0549", 16);

    // 获取省市 包含城市列表
    public static final int CITIES = Integer.parseInt("0550", 16);

    // 修改银行卡手机号
    public static final int MODIFY_BANK_PHONE_NUM = Integer.parseInt("0552", 16);

    // 市,省,银行 查询网点信息
    public static final int BANK_BRANCH = Integer.parseInt("0551", 16);

    // 重置交易密码 包含获取验证码
    public static final int DEAL_PASSWORD_RESET = Integer.parseInt("0557", 16);
    // 开启重置交易密码申请
    public static final int DEAL_PASSWORD_RESET_APPLY = Integer.parseInt("0558", 16);

    // 修改银行卡预留手机号无短信码
    public static final int MODIFY_BANK_PHONE_NUM_NO_CODE = Integer.parseInt("0553", 16);
    // 修改银行卡预留手机号无短信码  流程查询
    public static final int MODIFY_BANK_PHONE_NUM_NO_CODE_PROGRESS = Integer.parseInt("0554", 16);

    // II类账户明细
    public static final int II_ACCOUNT_DETAIL = Integer.parseInt("0555", 16);
    // II类账户提现起始操作
    public static final int II_ACCOUNT_CLEAR_PRE = Integer.parseInt("0561", 16);
    // II类账户提现授权
    public static final int II_ACCOUNT_CLEAR = Integer.parseInt("0560", 16);
    // II类账户提现状态查询
    public static final int II_ACCOUNT_CLEAR_QUERY = Integer.parseInt("0562", 16);

    // 预付款
    public static final int PRE_ORDER_STATUS = Integer.parseInt("0563", 16);
    // 扫码消费
    public static final int QR_CONSUME = Integer.parseInt("0564", 16);
     // 取消支付订单
    public static final int CANCEL_PAY_ORDER = Integer.parseInt("0565", 16);

    // 解锁账号
    public static final int UNLOCK_ACC = Integer.parseInt("0556", 16);
    // 推荐有赏轮播图
    public static final int INVITATION_AWARD = Integer.parseInt("0567", 16);
    // 广告图列表接口
    public static final int ADVERTISING = Integer.parseInt("0566", 16);
    // 指纹与手势密码
    public static final int FINGERPRINT_LOCK = Integer.parseInt("0568", 16);
    // 启动页激活公司支付方式
    public static final int ACTIVATION_COMPANY_PAY = Integer.parseInt("0569", 16);

    // 获取订单详情
    public static final int GET_OIL_DETAIL = Integer.parseInt("0570", 16);
    // 订单评价
    public static final int GET_OIL_APPRAISE = Integer.parseInt("0571", 16);

    // 获取主扫加油站的油枪
    public static final int A_KEY_PAY_OIL_GUN_LIST = Integer.parseInt("0572", 16);
    // 获取主扫加油站列表
    public static final int A_KEY_PAY_OIL_LIST = Integer.parseInt("0573", 16);
    // 免密主扫支付
    public static final int A_KEY_PAY = Integer.parseInt("0574", 16);

    // 退款列表
    public static final int REFUND_LIST = Integer.parseInt("0409", 16);
    // 退款状态重置
    public static final int REFUND_RESET_STATUS = Integer.parseInt("0408", 16);
    // 电子发票申请列表
    public static final int E_BILL_LIST = Integer.parseInt("0575", 16);

    // 获取折扣券
    public static final int GET_DIS_COUNT_LIST = Integer.parseInt("0581", 16);
    // 获取充值券
    public static final int GET_RECHARGE_COUPON = Integer.parseInt("0582", 16);
    // 充值券起始金额
    public static final int GET_RECHARGE_COUPON_START_AMOUNT = Integer.parseInt("0583", 16);
    // 当地天气查询
    public static final int GET_WEATHER = Integer.parseInt("0584", 16);

    // 加油提货码
    public static final int GET_REFUEL_CODE = Integer.parseInt("0585", 16);
    // 今日油价
    public static final int GET_TODAY_OIL_PRICE = Integer.parseInt("0586", 16);
    // 一键支付
    public static final int ONE_KEY_PAY = Integer.parseInt("0587", 16);
    // 支付状态查询
    public static final int QUERY_ORDER_STATE = Integer.parseInt("0588", 16);
    // 取消订单
    public static final int CANCEL_ORDER = Integer.parseInt("0589", 16);
    // 券包
    public static final int QUERY_COUPON_LIST = Integer.parseInt("0590", 16);
    // 查询未支付订单
    public static final int QUERY_NOT_PAY_ORDER = Integer.parseInt("0591", 16);
    // 查询未支付订单详情
    public static final int QUERY_NOT_PAY_ORDER_DETAIL = Integer.parseInt("0592", 16);
    // 绑定 rfid
    public static final int BIND_RFID = Integer.parseInt("0593", 16);
    // 验证金额
    public static final int CHECK_AMOUNT = Integer.parseInt("0598", 16);
    // 电子发票列表
    public static final int INVOICE_LIST = Integer.parseInt("0600", 16);
    // 历史电子发票列表
    public static final int INVOICE_HISTORY_LIST = Integer.parseInt("0601", 16);
    // 电子发票详情
    public static final int INVOICE_DETAIL = Integer.parseInt("0602", 16);
    // 根据用户查询银行卡列表
    public static final int BANK_CARD_LIST = Integer.parseInt("0603", 16);
    // 开具发票
    public static final int OPEN_INVOICE = Integer.parseInt("0604", 16);
    // 查询基础信息
    public static final int BIND_INFORMATION = Integer.parseInt("0609", 16);
    // 查询银行卡信息
    public static final int QUERY_BANK_CARD_INFORMATION = Integer.parseInt("0599", 16);
    // 签约
    public static final int SIGN = Integer.parseInt("0606", 16);
    // 鉴权
    public static final int BANK_AUTH = Integer.parseInt("0607", 16);
    // 鉴权结果
    public static final int BANK_AUTH_RETURN = Integer.parseInt("0608", 16);
    // 获取大验证码
    public static final int BIG_VERIFY_CODE = Integer.parseInt("0612", 16);
    // 解绑银行卡
    public static final int DELETE_BANK_CARD = Integer.parseInt("0614", 16);
    // 新消息详情
    public static final int NEW_MSG_DETAIL = Integer.parseInt("0596", 16);
    // 发送邮件
    public static final int SEND_EMAIL = Integer.parseInt("0619", 16);
    //查询发票名称列表
    public static final int INVOICE_NAME_LIST = Integer.parseInt("0618", 16);
    //发票名称维护接口
    public static final int INVOICE_NAME_DETAIL = Integer.parseInt("0616", 16);
    //保存发票名称
    public static final int SAVE_INVOICE = Integer.parseInt("0615", 16);
    //删除发票名称接口
    public static final int DELETE_INVOICE = Integer.parseInt("0617", 16);
    //查询升级信息接口
    public static final int QUERY_STATE = Integer.parseInt("0620", 16);
    //付款结果查询接口
    public static final int QUERY_SING_RESULT = Integer.parseInt("0621", 16);

}
