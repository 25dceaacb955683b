/*
 * Serves as the single shared entry point that turns each typed request bean into a server call.
 * Every request method pairs its bean with a CommandBean constant and has WebJsonHelper.webJsonStr
 * render the pair as one JSON string. It then passes that string and the caller's BaseSubscriber
 * to RetrofitClient.json and returns the rx Subscription that call gives back. The command
 * constant, not the method name, decides which server operation runs, and the subscriber's second
 * type argument declares the reply type the caller expects. The only state is the RetrofitClient
 * fetched once when the singleton is built, so every call shares it and nothing in this class
 * requires calls to happen in any particular order.
 */
package com.zendeto.framework.app.base;

import android.support.annotation.NonNull;

import com.zendeto.app.oil.data.rec.CarBean;
import com.zendeto.app.oil.data.rec.ConsumeBillBean;
import com.zendeto.app.oil.data.rec.MsgListBean;
import com.zendeto.app.oil.data.rec.RecUpdateBean;
import com.zendeto.app.oil.data.rec.ResBankCardListBean;
import com.zendeto.app.oil.data.rec.ResBankVerifyBean;
import com.zendeto.app.oil.data.rec.ResBindCardBean;
import com.zendeto.app.oil.data.rec.ResInvoiceDetailBean;
import com.zendeto.app.oil.data.rec.ResInvoiceHistoryList;
import com.zendeto.app.oil.data.rec.ResInvoiceList;
import com.zendeto.app.oil.data.rec.ResInvoiceNameDetailBean;
import com.zendeto.app.oil.data.rec.ResInvoiceNameListBean;
import com.zendeto.app.oil.data.rec.ResNewMsgDetailBean;
import com.zendeto.app.oil.data.rec.ResQueryBankCardInformationBean;
import com.zendeto.app.oil.data.rec.ResSignedBean;
import com.zendeto.app.oil.data.rec.ResVerifyCodeBean;
import com.zendeto.app.oil.data.rec.RespAKeyPayListBean;
import com.zendeto.app.oil.data.rec.RespAKeyPayOilListBean;
import com.zendeto.app.oil.data.rec.RespAKeyPayParamsBean;
import com.zendeto.app.oil.data.rec.RespAbout;
import com.zendeto.app.oil.data.rec.RespAccountBean;
import com.zendeto.app.oil.data.rec.RespAdv;
import com.zendeto.app.oil.data.rec.RespBankAddressList;
import com.zendeto.app.oil.data.rec.RespBankBranchs;
import com.zendeto.app.oil.data.rec.RespBankCardImg;
import com.zendeto.app.oil.data.rec.RespBankCardInfo;
import com.zendeto.app.oil.data.rec.RespBankJobList;
import com.zendeto.app.oil.data.rec.RespBankMoneyToAccount;
import com.zendeto.app.oil.data.rec.RespBarcodeParse;
import com.zendeto.app.oil.data.rec.RespBillBean;
import com.zendeto.app.oil.data.rec.RespBillListBean;
import com.zendeto.app.oil.data.rec.RespCarListBean;
import com.zendeto.app.oil.data.rec.RespChannelMsg;
import com.zendeto.app.oil.data.rec.RespCities;
import com.zendeto.app.oil.data.rec.RespClearIIAccount;
import com.zendeto.app.oil.data.rec.RespDisCouponListBean;
import com.zendeto.app.oil.data.rec.RespELGenBean;
import com.zendeto.app.oil.data.rec.RespEnterMoney;
import com.zendeto.app.oil.data.rec.RespGASList;
import com.zendeto.app.oil.data.rec.RespGiftCardBean;
import com.zendeto.app.oil.data.rec.RespGiftList;
import com.zendeto.app.oil.data.rec.RespHeaderImg;
import com.zendeto.app.oil.data.rec.RespIIAccountDetail;
import com.zendeto.app.oil.data.rec.RespIIAccountDetailPre;
import com.zendeto.app.oil.data.rec.RespIdCardImg;
import com.zendeto.app.oil.data.rec.RespIdCardInfo;
import com.zendeto.app.oil.data.rec.RespInvitationAward;
import com.zendeto.app.oil.data.rec.RespLoginBean;
import com.zendeto.app.oil.data.rec.RespModifyBankCard;
import com.zendeto.app.oil.data.rec.RespModifyBankPhoneNumNoCodeProgress;
import com.zendeto.app.oil.data.rec.RespModifyDealPaw;
import com.zendeto.app.oil.data.rec.RespMsgDetailBean;
import com.zendeto.app.oil.data.rec.RespNavigationListBean;
import com.zendeto.app.oil.data.rec.RespNoSensePayProtocolStatusBean;
import com.zendeto.app.oil.data.rec.RespNotPayOrderBean;
import com.zendeto.app.oil.data.rec.RespOilAppraiseBean;
import com.zendeto.app.oil.data.rec.RespOilDetailBean;
import com.zendeto.app.oil.data.rec.RespOneKeyPayBean;
import com.zendeto.app.oil.data.rec.RespOpenAccount;
import com.zendeto.app.oil.data.rec.RespOrderStateBean;
import com.zendeto.app.oil.data.rec.RespPassGuardRandom;
import com.zendeto.app.oil.data.rec.RespPayMoney;
import com.zendeto.app.oil.data.rec.RespPayPwdStatus;
import com.zendeto.app.oil.data.rec.RespPaySortList;
import com.zendeto.app.oil.data.rec.RespPreOrderStatus;
import com.zendeto.app.oil.data.rec.RespProvinceAndBank;
import com.zendeto.app.oil.data.rec.RespQueryCouponListBean;
import com.zendeto.app.oil.data.rec.RespRechargeAmountList;
import com.zendeto.app.oil.data.rec.RespRechargeCouponBean;
import com.zendeto.app.oil.data.rec.RespRefuelCode;
import com.zendeto.app.oil.data.rec.RespRefundListBean;
import com.zendeto.app.oil.data.rec.RespRefundStatus;
import com.zendeto.app.oil.data.rec.RespRegBean;
import com.zendeto.app.oil.data.rec.RespResetDealPassword;
import com.zendeto.app.oil.data.rec.RespSendCode;
import com.zendeto.app.oil.data.rec.RespSupportBankList;
import com.zendeto.app.oil.data.rec.RespTodayOilPriceBean;
import com.zendeto.app.oil.data.rec.RespUserInfoBean;
import com.zendeto.app.oil.data.rec.RespWeatherBean;
import com.zendeto.app.oil.data.rec.ResponseCrtBean;
import com.zendeto.app.oil.data.req.ReqAKeyPayBean;
import com.zendeto.app.oil.data.req.ReqAKeyPayOilGunBean;
import com.zendeto.app.oil.data.req.ReqAKeyPayParamsBean;
import com.zendeto.app.oil.data.req.ReqAbout;
import com.zendeto.app.oil.data.req.ReqAccountBean;
import com.zendeto.app.oil.data.req.ReqActivationCompanyPayBean;
import com.zendeto.app.oil.data.req.ReqAdvBean;
import com.zendeto.app.oil.data.req.ReqAppraiseBean;
import com.zendeto.app.oil.data.req.ReqBackPwdBean;
import com.zendeto.app.oil.data.req.ReqBankBranch;
import com.zendeto.app.oil.data.req.ReqBankCardImg;
import com.zendeto.app.oil.data.req.ReqBankCardInfo;
import com.zendeto.app.oil.data.req.ReqBankCardListBean;
import com.zendeto.app.oil.data.req.ReqBankMoneyToAccount;
import com.zendeto.app.oil.data.req.ReqBankVerifyBean;
import com.zendeto.app.oil.data.req.ReqBarcode;
import com.zendeto.app.oil.data.req.ReqBillBean;
import com.zendeto.app.oil.data.req.ReqBillParamsBean;
import com.zendeto.app.oil.data.req.ReqBindCardBean;
import com.zendeto.app.oil.data.req.ReqBindRFIDBean;
import com.zendeto.app.oil.data.req.ReqCancelOrderBean;
import com.zendeto.app.oil.data.req.ReqCancelPayOrder;
import com.zendeto.app.oil.data.req.ReqCarEdit;
import com.zendeto.app.oil.data.req.ReqCardAddBean;
import com.zendeto.app.oil.data.req.ReqCardRemoveBean;
import com.zendeto.app.oil.data.req.ReqCheckAmount;
import com.zendeto.app.oil.data.req.ReqCheckPayPwd;
import com.zendeto.app.oil.data.req.ReqCheckRefundPwd;
import com.zendeto.app.oil.data.req.ReqCities;
import com.zendeto.app.oil.data.req.ReqClearIIAccountPre;
import com.zendeto.app.oil.data.req.ReqDealPawChangeResult;
import com.zendeto.app.oil.data.req.ReqDeleteBankCardBean;
import com.zendeto.app.oil.data.req.ReqDeleteInvoiceBean;
import com.zendeto.app.oil.data.req.ReqDisCountListBean;
import com.zendeto.app.oil.data.req.ReqELGenBean;
import com.zendeto.app.oil.data.req.ReqEnterMoney;
import com.zendeto.app.oil.data.req.ReqFeedback;
import com.zendeto.app.oil.data.req.ReqFingerprintLockBean;
import com.zendeto.app.oil.data.req.ReqGSAList;
import com.zendeto.app.oil.data.req.ReqGiftCardBean;
import com.zendeto.app.oil.data.req.ReqGiftCardUseBean;
import com.zendeto.app.oil.data.req.ReqGiftList;
import com.zendeto.app.oil.data.req.ReqHeaderImg;
import com.zendeto.app.oil.data.req.ReqIdCardImg;
import com.zendeto.app.oil.data.req.ReqDealPwdResetPhotos;
import com.zendeto.app.oil.data.req.ReqIdCardInfo;
import com.zendeto.app.oil.data.req.ReqInvoiceDetailBean;
import com.zendeto.app.oil.data.req.ReqInvoiceHistoryList;
import com.zendeto.app.oil.data.req.ReqInvoiceNameDetailBean;
import com.zendeto.app.oil.data.req.ReqInvoiceNameListBean;
import com.zendeto.app.oil.data.req.ReqLoginBean;
import com.zendeto.app.oil.data.req.ReqLoginOutBean;
import com.zendeto.app.oil.data.req.ReqModifyBankCard;
import com.zendeto.app.oil.data.req.ReqModifyBankPhoneNum;
import com.zendeto.app.oil.data.req.ReqModifyBankPhoneNumNoCode;
import com.zendeto.app.oil.data.req.ReqModifyOpenAccountPwd;
import com.zendeto.app.oil.data.req.ReqModifyPayStateBean;
import com.zendeto.app.oil.data.req.ReqModifyPhoneNum;
import com.zendeto.app.oil.data.req.ReqModifyPwdBean;
import com.zendeto.app.oil.data.req.ReqMsgDetailBean;
import com.zendeto.app.oil.data.req.ReqMsgListBean;
import com.zendeto.app.oil.data.req.ReqNavigationListBean;
import com.zendeto.app.oil.data.req.ReqNewMsgDetailBean;
import com.zendeto.app.oil.data.req.ReqNickName;
import com.zendeto.app.oil.data.req.ReqOidAppraiseBean;
import com.zendeto.app.oil.data.req.ReqOilDetailBean;
import com.zendeto.app.oil.data.req.ReqOneKeyPayBean;
import com.zendeto.app.oil.data.req.ReqOpenAccount;
import com.zendeto.app.oil.data.req.ReqOpenAccountQuery;
import com.zendeto.app.oil.data.req.ReqOpenCarNoSensePayBean;
import com.zendeto.app.oil.data.req.ReqOpenInvoiceBean;
import com.zendeto.app.oil.data.req.ReqOrderStateBean;
import com.zendeto.app.oil.data.req.ReqPassGuardRandom;
import com.zendeto.app.oil.data.req.ReqPayMoney;
import com.zendeto.app.oil.data.req.ReqPhoneBean;
import com.zendeto.app.oil.data.req.ReqPreOrderStatus;
import com.zendeto.app.oil.data.req.ReqQrConsume;
import com.zendeto.app.oil.data.req.ReqQueryBankCardInformationBean;
import com.zendeto.app.oil.data.req.ReqQueryCouponListBean;
import com.zendeto.app.oil.data.req.ReqQueryStateBean;
import com.zendeto.app.oil.data.req.ReqRealNameMessage;
import com.zendeto.app.oil.data.req.ReqRechargeAmountListBean;
import com.zendeto.app.oil.data.req.ReqRechargeCouponListBean;
import com.zendeto.app.oil.data.req.ReqRefuelCode;
import com.zendeto.app.oil.data.req.ReqRegBean;
import com.zendeto.app.oil.data.req.ReqRemoveBankCardBean;
import com.zendeto.app.oil.data.req.ReqResetPassword;
import com.zendeto.app.oil.data.req.ReqSaveInvoiceBean;
import com.zendeto.app.oil.data.req.ReqSaveNoSensePayListBean;
import com.zendeto.app.oil.data.req.ReqSendCode;
import com.zendeto.app.oil.data.req.ReqSendEmailBean;
import com.zendeto.app.oil.data.req.ReqSensePayBean;
import com.zendeto.app.oil.data.req.ReqSetPayPwdBean;
import com.zendeto.app.oil.data.req.ReqSignedBean;
import com.zendeto.app.oil.data.req.ReqSingQueryResultBean;
import com.zendeto.app.oil.data.req.ReqSupportBankBean;
import com.zendeto.app.oil.data.req.ReqTodayOilPriceBean;
import com.zendeto.app.oil.data.req.ReqUnlockAccountPwd;
import com.zendeto.app.oil.data.req.ReqUpdateBean;
import com.zendeto.app.oil.data.req.ReqUserIdBean;
import com.zendeto.app.oil.data.req.ReqVerifyBean;
import com.zendeto.app.oil.data.req.ReqVerifyCodeBean;
import com.zendeto.app.oil.data.req.ReqWeatherBean;
import com.zendeto.app.oil.data.req.RequestCertBean;
import com.zendeto.app.oil.data.req.UserIdBean;
import com.zendeto.app.oil.websocket.PushBillMsgBean;
import com.zendeto.framework.app.rpc.data.ResponseBean;
import com.zendeto.framework.app.rpc.data.WebDataInterface;
import com.zendeto.framework.app.rpc.data.WebJsonHelper;
import com.zendeto.framework.app.rpc.data.WebResponseBody;
import com.zendeto.framework.app.rpc.retrofit.BaseSubscriber;
import com.zendeto.framework.app.rpc.retrofit.RetrofitClient;
import com.zendeto.framework.comm.CommandBean;

import rx.Subscription;

public final class RetrofitClientProxy implements WebDataInterface {

    /**
     * Created eagerly when the class is first initialised, so getInstance never returns null. JVM
     * class initialisation also guarantees the constructor runs once, even if several threads
     * touch the class at the same moment.
     */
    private static RetrofitClientProxy INSTANCE = new RetrofitClientProxy();
    /**
     * Fetched once in the constructor and reused by every request method. The proxy holds no other
     * state, so concurrent calls share only this client object.
     */
    private RetrofitClient retrofitClient;

    /**
     * Private so that INSTANCE stays the only object of this class; callers reach it through
     * getInstance.
     */
    private RetrofitClientProxy() {
        // RetrofitClient.getApiService is called exactly once, during class initialisation.
        // Anything it depends on therefore has to be ready before RetrofitClientProxy is first
        // referenced.
        retrofitClient = RetrofitClient.getApiService();
    }

    /**
     * Returns the preloaded singleton without locking; the field was set during class
     * initialisation, which the JVM completes before any caller can reach this method.
     */
    public static RetrofitClientProxy getInstance() {
        return INSTANCE;
    }

    @Override
    public Subscription login(ReqLoginBean reqLoginBean,
                              BaseSubscriber<ResponseBean, RespLoginBean> subscriber) {
        // Every request method in this class repeats this two-step pattern.
        // WebJsonHelper.webJsonStr merges the command constant and the bean into one JSON string,
        // and that string alone is what reaches the client. Any field the server needs must
        // therefore already be set on the bean before the call.
        String webJsonStr = WebJsonHelper
                .webJsonStr(CommandBean.USER_LOGIN, reqLoginBean);

        // The subscriber is passed straight through. This proxy catches nothing and adds no retry,
        // so whatever json throws or reports reaches the caller or the subscriber unchanged.
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends the bean under USER_LOGIN_OUT. The reply is typed only as WebResponseBody rather than
     * as a dedicated result bean.
     */
    @Override
    public Subscription loginOut(ReqLoginOutBean reqLoginOutBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.USER_LOGIN_OUT, reqLoginOutBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends registration under USER_REG. Unlike loginOut, the reply is declared as the specific
     * RespRegBean.
     */
    @Override
    public Subscription appReg(ReqRegBean reqRegBean,
                               BaseSubscriber<ResponseBean, RespRegBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.USER_REG, reqRegBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Although the method is named resetPwd, the command it sends is BACKPWD. Trace the call by
     * that constant, not by the method name. It is also separate from reqResetPassword, which
     * sends DEAL_PASSWORD_RESET.
     */
    @Override
    public Subscription resetPwd(ReqBackPwdBean reqBackPwdBean,
                                 BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BACKPWD, reqBackPwdBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends MODIFYPWD with ReqModifyPwdBean. reqModifyOpenAccountPwd is a different call, with its
     * own command and bean type.
     */
    @Override
    public Subscription modifyPwd(ReqModifyPwdBean reqModifyPwdBean,
                                  BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.MODIFYPWD, reqModifyPwdBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends SETPAYPWD. The related pay-password calls below use PAY_PWD_STATUS and PAY_PWD_CHECK,
     * each with its own bean type.
     */
    @Override
    public Subscription setPayPwd(ReqSetPayPwdBean reqSetPayPwdBean,
                                  BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.SETPAYPWD, reqSetPayPwdBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The command here is VERIFICATION_CODE. reqBankSendCode (SEND_CODE) and reqVerifyCode
     * (BIG_VERIFY_CODE) send different commands, so calling the wrong one of the three changes the
     * server operation even if the bean looks similar.
     */
    @Override
    public Subscription phoneCode(ReqPhoneBean reqPhoneBean,
                                  BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper
                .webJsonStr(CommandBean.VERIFICATION_CODE, reqPhoneBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    @Override
    public Subscription requestCert(@NonNull RequestCertBean reqCsrBean,
                                    BaseSubscriber<ResponseBean, ResponseCrtBean> subscriber) {
        String webJsonStr = WebJsonHelper
                .webJsonStr(CommandBean.DATASIGN_CSR, reqCsrBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The bean is sent under APP_UPDATE and the reply is read as RecUpdateBean.
     */
    @Override
    public Subscription requestAppUpdate(ReqUpdateBean reqUpdateBean,
                                         BaseSubscriber<ResponseBean, RecUpdateBean> subscriber) {
        String webJsonStr = WebJsonHelper
                .webJsonStr(CommandBean.APP_UPDATE, reqUpdateBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends MSG_LIST. The reply type is MsgListBean, which lacks the Resp prefix most replies here
     * use, so search for it by its name as written.
     */
    @Override
    public Subscription reqMsgList(ReqMsgListBean reqMsgListBean,
                                   BaseSubscriber<ResponseBean, MsgListBean> subscriber) {
        String webJsonStr = WebJsonHelper
                .webJsonStr(CommandBean.MSG_LIST, reqMsgListBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends MSG_DETAIL with RespMsgDetailBean. reqNewMsgDetail near the end sends the separate
     * NEW_MSG_DETAIL command with its own request and reply types.
     */
    @Override
    public Subscription reqMsgDetail(ReqMsgDetailBean reqMsgDetailBean,
                                     BaseSubscriber<ResponseBean, RespMsgDetailBean> subscriber) {
        String webJsonStr = WebJsonHelper
                .webJsonStr(CommandBean.MSG_DETAIL, reqMsgDetailBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * This overload takes ReqUserIdBean and sends USER_INFO. The overload that follows shares the
     * name but sends ACCOUNT_DATA, so the static type of the first argument chosen at compile time
     * decides which server operation runs.
     */
    @Override
    public Subscription reqUserInfo(ReqUserIdBean reqUserIdBean,
                                    BaseSubscriber<ResponseBean, RespUserInfoBean> subscriber) {
        String webJsonStr = WebJsonHelper
                .webJsonStr(CommandBean.USER_INFO, reqUserIdBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * This overload reuses the name reqUserInfo but sends ACCOUNT_DATA and expects
     * RespAccountBean. The subscriber's type argument must match the bean type chosen, or the call
     * will not compile against either overload.
     */
    @Override
    public Subscription reqUserInfo(ReqAccountBean reqAccountBean,
                                    BaseSubscriber<ResponseBean, RespAccountBean> subscriber) {
        String webJsonStr = WebJsonHelper
                .webJsonStr(CommandBean.ACCOUNT_DATA, reqAccountBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends REMOVE_BANK_CARD with ReqRemoveBankCardBean. reqDeleteBankCard further down sends a
     * different command, DELETE_BANK_CARD, with its own bean type.
     */
    @Override
    public Subscription reqRemoveBankCard(ReqRemoveBankCardBean reqRemoveBankCardBean,
                                          BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.REMOVE_BANK_CARD, reqRemoveBankCardBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Takes ReqUserIdBean, which is a different imported class from the UserIdBean that many calls
     * below declare. Check which of the two a method asks for before building the argument.
     */
    @Override
    public Subscription reqRefundOilCard(ReqUserIdBean reqUserIdBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.REFUND_OIL_CARD, reqUserIdBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BILL_LIST and reads RespBillBean. reqBillList2 sends E_BILL_LIST with
     * ReqBillParamsBean and RespBillListBean, so the two methods are not interchangeable.
     */
    @Override
    public Subscription reqBillList(ReqBillBean reqBillBean,
                                    BaseSubscriber<ResponseBean, RespBillBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BILL_LIST, reqBillBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Posts under APPRAISE with only a WebResponseBody reply. Reading appraisals is a separate
     * command, GET_OIL_APPRAISE, sent by reqGetOilAppraise.
     */
    @Override
    public Subscription reqAppraise(ReqAppraiseBean reqAppraiseBean,
                                    BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.APPRAISE, reqAppraiseBean);

        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends GIFT_CARD and reads RespGiftCardBean. reqGiftCardUse sends GIFT_CARD_USE and
     * reqGiftList sends GIFT_LIST; each is a separate command.
     */
    @Override
    public Subscription reqGiftCard(ReqGiftCardBean reqGiftCardBean,
                                    BaseSubscriber<ResponseBean, RespGiftCardBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GIFT_CARD, reqGiftCardBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends GIFT_CARD_USE. The reply is only WebResponseBody, so no card-specific result type is
     * declared.
     */
    @Override
    public Subscription reqGiftCardUse(ReqGiftCardUseBean reqGiftCardUseBean,
                                       BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GIFT_CARD_USE, reqGiftCardUseBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }


    /**
     * Keys the request with ReqUserIdBean, sends CAR_LIST and declares the reply as
     * RespCarListBean.
     */
    @Override
    public Subscription reqCarList(ReqUserIdBean requestBean,
                                   BaseSubscriber<ResponseBean, RespCarListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.CAR_LIST, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The parameter type is ReqCardAddBean and the command is CAR_ADD. The reply is declared as
     * CarBean itself rather than as a Resp wrapper type.
     */
    @Override
    public Subscription reqAddCar(ReqCardAddBean reqCardBean,
                                  BaseSubscriber<ResponseBean, CarBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.CAR_ADD, reqCardBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends CAR_REMOVE with ReqCardRemoveBean. Changing an existing entry goes through EDIT_CAR in
     * reqEditCar instead.
     */
    @Override
    public Subscription reqRemoveCar(ReqCardRemoveBean requestBean,
                                     BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.CAR_REMOVE, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends NO_SENSE_PAY_LIST but types the reply only as WebResponseBody, not as a dedicated list
     * bean.
     */
    @Override
    public Subscription reqNoSensePayCardList(ReqSensePayBean requestBean,
                                              BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.NO_SENSE_PAY_LIST, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends NAVIGATION_GAS_LIST with RespNavigationListBean. reqGASList fetches a separate list
     * under GAS_LIST with different request and reply types.
     */
    @Override
    public Subscription reqNavigationList(ReqNavigationListBean requestBean, BaseSubscriber<ResponseBean, RespNavigationListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.NAVIGATION_GAS_LIST, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }


    /**
     * Sends ELGAMAL_RANDOM and reads RespELGenBean. reqPassGuardRandom uses a different command,
     * PASS_GUARD_EDIT_RANDOM, with its own types.
     */
    @Override
    public Subscription reqELGenRandomNum(ReqELGenBean requestBean, BaseSubscriber<ResponseBean, RespELGenBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.ELGAMAL_RANDOM, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends the ReqBarcode argument under BARCODE_PARSE and reads RespBarcodeParse.
     */
    @Override
    public Subscription reqBarcodeParse(ReqBarcode barcode,
                                        BaseSubscriber<ResponseBean, RespBarcodeParse> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BARCODE_PARSE, barcode);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends PASS_GUARD_EDIT_RANDOM. Its request and reply types are unrelated to those of
     * reqELGenRandomNum.
     */
    @Override
    public Subscription reqPassGuardRandom(ReqPassGuardRandom bean,
                                           BaseSubscriber<ResponseBean, RespPassGuardRandom> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.PASS_GUARD_EDIT_RANDOM, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    @Override
    public Subscription reqReqBankCardInfo(ReqBankCardInfo bean,
                                           BaseSubscriber<ResponseBean, RespBankCardInfo> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BANK_CARD_INFO, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends ID_CARD_INFO with RespIdCardInfo. The image calls around it use the separate commands
     * BANK_CARD_IMG and ID_CARD_IMG.
     */
    @Override
    public Subscription reqIdCardInfo(ReqIdCardInfo bean,
                                      BaseSubscriber<ResponseBean, RespIdCardInfo> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.ID_CARD_INFO, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Goes through the same JSON string path as every other call; this class has no separate
     * upload route, so whatever the bean holds is serialised by WebJsonHelper into that one
     * string. The command is BANK_CARD_IMG.
     */
    @Override
    public Subscription reqUploadBankCard(ReqBankCardImg bean,
                                          BaseSubscriber<ResponseBean, RespBankCardImg> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BANK_CARD_IMG, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * This sends ReqIdCardImg under ID_CARD_IMG. reqModifyDealPaw takes the separate ReqDealPwdResetPhotos
     * type and sends a different command.
     */
    @Override
    public Subscription reqUploadIdCard(ReqIdCardImg bean,
                                        BaseSubscriber<ResponseBean, RespIdCardImg> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.ID_CARD_IMG, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }


    /**
     * Sends SEND_CODE and reads RespSendCode. This is one of three separate code commands in this
     * class, alongside VERIFICATION_CODE and BIG_VERIFY_CODE.
     */
    @Override
    public Subscription reqBankSendCode(ReqSendCode bean,
                                        BaseSubscriber<ResponseBean, RespSendCode> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.SEND_CODE, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }


    /**
     * Sends OPEN_ACCOUNT. reqOpenAccountQuery declares the same reply type, RespOpenAccount, so
     * one subscriber type can serve both calls.
     */
    @Override
    public Subscription reqOpenAccount(ReqOpenAccount bean,
                                       BaseSubscriber<ResponseBean, RespOpenAccount> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.OPEN_ACCOUNT, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }


    /**
     * Uses its own bean type, ReqOpenAccountQuery, and the OPEN_ACCOUNT_QUERY command, but reads
     * the same RespOpenAccount reply as reqOpenAccount.
     */
    @Override
    public Subscription reqOpenAccountQuery(ReqOpenAccountQuery bean,
                                            BaseSubscriber<ResponseBean, RespOpenAccount> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.OPEN_ACCOUNT_QUERY, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends PAY_MONEY. reqAKeyPay, reqOneKeyPay and reqQrConsume each send their own command, so
     * the pay calls here do not share a server operation.
     */
    @Override
    public Subscription reqPayMoney(ReqPayMoney bean,
                                    BaseSubscriber<ResponseBean, RespPayMoney> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.PAY_MONEY, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The parameter type ReqGSAList and the reply type RespGASList are spelled differently; use
     * each exactly as written. The command is GAS_LIST.
     */
    @Override
    public Subscription reqGASList(ReqGSAList bean,
                                   BaseSubscriber<ResponseBean, RespGASList> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GAS_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends GIFT_LIST with ReqGiftList and reads RespGiftList.
     */
    @Override
    public Subscription reqGiftList(ReqGiftList bean,
                                    BaseSubscriber<ResponseBean, RespGiftList> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GIFT_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }


    /**
     * Sends MODIFY_PHONE. reqModifyBankPhoneNum sends the separate MODIFY_BANK_PHONE_NUM command
     * with a different bean.
     */
    @Override
    public Subscription reqModifyPhoneNum(ReqModifyPhoneNum bean,
                                          BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.MODIFY_PHONE, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends FEEDBACK, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqFeedback(ReqFeedback bean,
                                    BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.FEEDBACK, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends ABOUT with ReqAbout and reads RespAbout.
     */
    @Override
    public Subscription reqAbout(ReqAbout bean, BaseSubscriber<ResponseBean, RespAbout> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.ABOUT, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends UPLOAD_HEADER_IMG through the same JSON string as text calls and reads RespHeaderImg.
     * Renaming goes through NICK_NAME in reqNickName instead.
     */
    @Override
    public Subscription reqUploadHeaderImg(ReqHeaderImg bean,
                                           BaseSubscriber<ResponseBean, RespHeaderImg> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.UPLOAD_HEADER_IMG, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends EDIT_CAR with ReqCarEdit. The reply is only WebResponseBody, unlike reqAddCar, which
     * declares CarBean.
     */
    @Override
    public Subscription reqEditCar(ReqCarEdit bean,
                                   BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.EDIT_CAR, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends NICK_NAME with ReqNickName, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqNickName(ReqNickName bean,
                                    BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.NICK_NAME, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The command is ENTER_MONEY_LIST, and the reply is read as RespEnterMoney.
     */
    @Override
    public Subscription reqEnterMoney(ReqEnterMoney bean,
                                      BaseSubscriber<ResponseBean, RespEnterMoney> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.ENTER_MONEY_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Takes UserIdBean and sends REFUND_STATUS. The other refund-related calls (REFUND_CANCEL,
     * CHECK_REFUND_PWD, REFUND_LIST, REFUND_RESET_STATUS, REFUND_OIL_CARD) each send their own
     * command.
     */
    @Override
    public Subscription reqRefundStatus(UserIdBean bean,
                                        BaseSubscriber<ResponseBean, RespRefundStatus> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.REFUND_STATUS, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Takes the same UserIdBean type as reqRefundStatus, and only the command differs. Calling the
     * wrong one of the two sends an identical payload to a different operation.
     */
    @Override
    public Subscription reqCancelRefund(UserIdBean bean,
                                        BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.REFUND_CANCEL, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends CHECK_REFUND_PWD. The reply is only WebResponseBody, so the result has to be read from
     * that body type.
     */
    @Override
    public Subscription reqCheckRefundPwd(ReqCheckRefundPwd bean,
                                          BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.CHECK_REFUND_PWD, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends PAY_PWD_STATUS, keyed only by UserIdBean, and reads RespPayPwdStatus.
     */
    @Override
    public Subscription reqPayPwdStatus(UserIdBean bean,
                                        BaseSubscriber<ResponseBean, RespPayPwdStatus> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.PAY_PWD_STATUS, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }


    /**
     * Sends PAY_PWD_CHECK with ReqCheckPayPwd. This is a separate command from CHECK_REFUND_PWD
     * even though both carry a password-check bean.
     */
    @Override
    public Subscription reqCheckPayPwd(ReqCheckPayPwd bean,
                                       BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.PAY_PWD_CHECK, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The OPEN_NOPAYPWD call takes ReqModifyPayStateBean, while the CLOSE_NOPAYPWD call that
     * follows takes only UserIdBean. The two requests therefore carry different payloads.
     */
    @Override
    public Subscription reqOpenNoPayPwd(ReqModifyPayStateBean bean,
                                        BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.OPEN_NOPAYPWD, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends CLOSE_NOPAYPWD keyed only by UserIdBean.
     */
    @Override
    public Subscription reqCloseNoPayPwd(UserIdBean bean,
                                         BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.CLOSE_NOPAYPWD, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends MODIFY_OPEN_ACCOUNT_PWD. This is a separate command and bean from modifyPwd.
     */
    @Override
    public Subscription reqModifyOpenAccountPwd(ReqModifyOpenAccountPwd bean,
                                                BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.MODIFY_OPEN_ACCOUNT_PWD, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }


    /**
     * Shares both its bean type, ReqUnlockAccountPwd, and its reply type, RespChannelMsg, with
     * reqUnlockOpenAccount. Only the command differs: UNLOCK_OPEN_ACCOUNT_PWD here, UNLOCK_ACC
     * there.
     */
    @Override
    public Subscription reqUnlockOpenAccountPwd(ReqUnlockAccountPwd bean,
                                                BaseSubscriber<ResponseBean, RespChannelMsg> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.UNLOCK_OPEN_ACCOUNT_PWD, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends UNLOCK_ACC with the same bean and reply types as the previous method.
     */
    @Override
    public Subscription reqUnlockOpenAccount(ReqUnlockAccountPwd bean,
                                             BaseSubscriber<ResponseBean, RespChannelMsg> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.UNLOCK_ACC, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BANK_MONEY_TO_ACCOUNT and reads RespBankMoneyToAccount.
     */
    @Override
    public Subscription reqBankMoneyToAccount(ReqBankMoneyToAccount bean,
                                              BaseSubscriber<ResponseBean, RespBankMoneyToAccount> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BANK_MONEY_TO_ACCOUNT, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BANK_JOB_LIST. It takes only UserIdBean, so no filter beyond that bean's contents can
     * be sent.
     */
    @Override
    public Subscription reqBankJobList(UserIdBean bean,
                                       BaseSubscriber<ResponseBean, RespBankJobList> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BANK_JOB_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BANK_ADDRESS keyed by UserIdBean and reads RespBankAddressList.
     */
    @Override
    public Subscription reqBankAddress(UserIdBean bean,
                                       BaseSubscriber<ResponseBean, RespBankAddressList> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BANK_ADDRESS, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends MODIFY_BANK_CARD. Its reply type, RespModifyBankCard, is also declared by
     * reqModifyBankPhoneNum and reqModifyBankPhoneNumNoCode.
     */
    @Override
    public Subscription reqModifyBankCard(ReqModifyBankCard bean,
                                          BaseSubscriber<ResponseBean, RespModifyBankCard> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.MODIFY_BANK_CARD, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The method name speaks of a real-name message, but the command sent is
     * PASSWORD_MESSAGE_VERIFY. Trace the call by that constant.
     */
    @Override
    public Subscription reqRealNameMessage(ReqRealNameMessage bean,
                                           BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.PASSWORD_MESSAGE_VERIFY, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends MODIFY_BANK_PHONE_NUM and reads the shared RespModifyBankCard reply.
     */
    @Override
    public Subscription reqModifyBankPhoneNum(ReqModifyBankPhoneNum bean,
                                              BaseSubscriber<ResponseBean, RespModifyBankCard> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.MODIFY_BANK_PHONE_NUM, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends MODIFY_BANK_PHONE_NUM_NO_CODE with ReqModifyBankPhoneNumNoCode, which is a separate
     * bean from the one reqModifyBankPhoneNum takes, and reads RespModifyBankCard.
     */
    @Override
    public Subscription reqModifyBankPhoneNumNoCode(ReqModifyBankPhoneNumNoCode bean,
                                                    BaseSubscriber<ResponseBean, RespModifyBankCard> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.MODIFY_BANK_PHONE_NUM_NO_CODE, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends MODIFY_BANK_PHONE_NUM_NO_CODE_PROGRESS keyed by UserIdBean and reads
     * RespModifyBankPhoneNumNoCodeProgress.
     */
    @Override
    public Subscription reqModifyBankPhoneNumNoCodeProgress(UserIdBean bean,
                                                            BaseSubscriber<ResponseBean, RespModifyBankPhoneNumNoCodeProgress> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.MODIFY_BANK_PHONE_NUM_NO_CODE_PROGRESS, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    @Override
    public Subscription reqDealPawCheckResult(ReqDealPawChangeResult bean,
                                              BaseSubscriber<ResponseBean, RespModifyBankPhoneNumNoCodeProgress> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.MODIFY_BANK_PHONE_NUM_NO_CODE_PROGRESS, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends DEAL_PASSWORD_RESET. This is distinct from resetPwd (BACKPWD) and from
     * reqModifyDealPaw (DEAL_PASSWORD_RESET_APPLY).
     */
    @Override
    public Subscription reqResetPassword(ReqResetPassword bean,
                                         BaseSubscriber<ResponseBean, RespResetDealPassword> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.DEAL_PASSWORD_RESET, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The reply is read as RespModifyDealPaw.
     */
    @Override
    public Subscription reqModifyDealPaw(ReqDealPwdResetPhotos bean,
                                         BaseSubscriber<ResponseBean, RespModifyDealPaw> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.DEAL_PASSWORD_RESET_APPLY, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends CANCEL_PAY_ORDER with ReqCancelPayOrder. reqCancelOrder sends CANCEL_ORDER with
     * ReqCancelOrderBean, so the two cancel calls differ in both command and payload.
     */
    @Override
    public Subscription reqCancelPayOrder(ReqCancelPayOrder cancelPayOrder,
                                          BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.CANCEL_PAY_ORDER, cancelPayOrder);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends PROVINCE_AND_BANK keyed only by UserIdBean and reads RespProvinceAndBank.
     */
    @Override
    public Subscription reqProvinceAndBank(UserIdBean bean,
                                           BaseSubscriber<ResponseBean, RespProvinceAndBank> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.PROVINCE_AND_BANK, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends CITIES with ReqCities and reads RespCities.
     */
    @Override
    public Subscription reqCities(ReqCities bean,
                                  BaseSubscriber<ResponseBean, RespCities> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.CITIES, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BANK_BRANCH with ReqBankBranch; the reply type is spelled RespBankBranchs.
     */
    @Override
    public Subscription reqBankBranch(ReqBankBranch bean,
                                      BaseSubscriber<ResponseBean, RespBankBranchs> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BANK_BRANCH, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends II_ACCOUNT_DETAIL keyed by UserIdBean and reads RespIIAccountDetail.
     */
    @Override
    public Subscription reqIIAccountDetail(UserIdBean bean,
                                           BaseSubscriber<ResponseBean, RespIIAccountDetail> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.II_ACCOUNT_DETAIL, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends II_ACCOUNT_CLEAR_PRE and reads RespIIAccountDetailPre. reqClearIIAccountQuery declares
     * the same reply type, while reqClearIIAccount reads RespClearIIAccount.
     */
    @Override
    public Subscription reqClearIIAccountPre(ReqClearIIAccountPre bean,
                                             BaseSubscriber<ResponseBean, RespIIAccountDetailPre> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.II_ACCOUNT_CLEAR_PRE, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends II_ACCOUNT_CLEAR keyed only by UserIdBean. Nothing in this class enforces calling
     * reqClearIIAccountPre first.
     */
    @Override
    public Subscription reqClearIIAccount(UserIdBean bean,
                                          BaseSubscriber<ResponseBean, RespClearIIAccount> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.II_ACCOUNT_CLEAR, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends II_ACCOUNT_CLEAR_QUERY and reads the same RespIIAccountDetailPre type as
     * reqClearIIAccountPre.
     */
    @Override
    public Subscription reqClearIIAccountQuery(UserIdBean bean,
                                               BaseSubscriber<ResponseBean, RespIIAccountDetailPre> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.II_ACCOUNT_CLEAR_QUERY, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends INVITATION_AWARD keyed by UserIdBean and reads RespInvitationAward.
     */
    @Override
    public Subscription reqInvitationAward(UserIdBean bean,
                                           BaseSubscriber<ResponseBean, RespInvitationAward> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.INVITATION_AWARD, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends PRE_ORDER_STATUS with ReqPreOrderStatus and reads RespPreOrderStatus.
     */
    @Override
    public Subscription reqPreOrderStatus(ReqPreOrderStatus bean,
                                          BaseSubscriber<ResponseBean, RespPreOrderStatus> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.PRE_ORDER_STATUS, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends QR_CONSUME. The reply is declared as ConsumeBillBean rather than as a Resp-prefixed
     * type.
     */
    @Override
    public Subscription reqQrConsume(ReqQrConsume bean,
                                     BaseSubscriber<ResponseBean, ConsumeBillBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.QR_CONSUME, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The command is ADVERTISING, and the reply is read as RespAdv.
     */
    @Override
    public Subscription reqAdv(ReqAdvBean bean, BaseSubscriber<ResponseBean, RespAdv> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.ADVERTISING, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends FINGERPRINT_LOCK, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqFingerprintLock(ReqFingerprintLockBean bean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.FINGERPRINT_LOCK, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends ACTIVATION_COMPANY_PAY, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqActivationCompanyPay(ReqActivationCompanyPayBean bean,
                                                BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.ACTIVATION_COMPANY_PAY, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends GET_OIL_DETAIL with ReqOilDetailBean and reads RespOilDetailBean.
     */
    @Override
    public Subscription reqGetOilDetail(ReqOilDetailBean bean,
                                        BaseSubscriber<ResponseBean, RespOilDetailBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GET_OIL_DETAIL, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The parameter type is ReqOidAppraiseBean, spelled as written, while the reply is
     * RespOilAppraiseBean. The command is GET_OIL_APPRAISE.
     */
    @Override
    public Subscription reqGetOilAppraise(ReqOidAppraiseBean bean,
                                          BaseSubscriber<ResponseBean, RespOilAppraiseBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GET_OIL_APPRAISE, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends REFUND_LIST keyed by UserIdBean and reads RespRefundListBean.
     */
    @Override
    public Subscription reqRefundList(UserIdBean bean,
                                      BaseSubscriber<ResponseBean, RespRefundListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.REFUND_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends A_KEY_PAY_OIL_LIST with ReqAKeyPayBean. It is the first of three A_KEY_PAY calls, each
     * with distinct request and reply types.
     */
    @Override
    public Subscription reqAKeyPayOilList(ReqAKeyPayBean bean,
                                          BaseSubscriber<ResponseBean, RespAKeyPayListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.A_KEY_PAY_OIL_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends A_KEY_PAY_OIL_GUN_LIST with ReqAKeyPayOilGunBean and reads RespAKeyPayOilListBean.
     */
    @Override
    public Subscription reqAKeyPayOilGunList(ReqAKeyPayOilGunBean bean,
                                             BaseSubscriber<ResponseBean, RespAKeyPayOilListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.A_KEY_PAY_OIL_GUN_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends A_KEY_PAY with ReqAKeyPayParamsBean. This is separate from reqOneKeyPay, which sends
     * ONE_KEY_PAY.
     */
    @Override
    public Subscription reqAKeyPay(ReqAKeyPayParamsBean bean,
                                   BaseSubscriber<ResponseBean, RespAKeyPayParamsBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.A_KEY_PAY, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends REFUND_RESET_STATUS keyed by UserIdBean, with only a WebResponseBody reply.
     */
    @Override
    public Subscription reqResetRefundStatus(UserIdBean bean,
                                             BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.REFUND_RESET_STATUS, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends NO_SENSE_PAY_PROTOCOL_STATUS keyed by UserIdBean and reads
     * RespNoSensePayProtocolStatusBean.
     */
    @Override
    public Subscription reqNoSensePayProtocolStatus(UserIdBean bean,
                                                    BaseSubscriber<ResponseBean, RespNoSensePayProtocolStatusBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.NO_SENSE_PAY_PROTOCOL_STATUS, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends OPEN_CAR_NO_SENSE_PAY, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqOpenCarNoSensePay(ReqOpenCarNoSensePayBean bean,
                                             BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.OPEN_CAR_NO_SENSE_PAY, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends SUPPORT_BANK_LIST with ReqSupportBankBean and reads RespSupportBankList.
     */
    @Override
    public Subscription reqSupportBank(ReqSupportBankBean bean,
                                       BaseSubscriber<ResponseBean, RespSupportBankList> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.SUPPORT_BANK_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends NO_SENSE_PAY_ORDER_LIST and reads RespPaySortList. reqSaveNoSensePayOrderList writes
     * through a separate command.
     */
    @Override
    public Subscription reqNoSensePayOrderList(UserIdBean bean,
                                               BaseSubscriber<ResponseBean, RespPaySortList> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.NO_SENSE_PAY_ORDER_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends SAVE_NO_SENSE_PAY_ORDER_LIST with ReqSaveNoSensePayListBean, and the reply is only
     * WebResponseBody.
     */
    @Override
    public Subscription reqSaveNoSensePayOrderList(ReqSaveNoSensePayListBean bean,
                                                   BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.SAVE_NO_SENSE_PAY_ORDER_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends E_BILL_LIST. The request, reply and command all differ from reqBillList.
     */
    @Override
    public Subscription reqBillList2(ReqBillParamsBean bean,
                                     BaseSubscriber<ResponseBean, RespBillListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.E_BILL_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends GET_DIS_COUNT_LIST; the reply type is RespDisCouponListBean.
     */
    @Override
    public Subscription reqDisCountList(ReqDisCountListBean bean,
                                        BaseSubscriber<ResponseBean, RespDisCouponListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GET_DIS_COUNT_LIST, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends GET_RECHARGE_COUPON and reads RespRechargeCouponBean.
     */
    @Override
    public Subscription reqRechargeCouponList(ReqRechargeCouponListBean bean, BaseSubscriber<ResponseBean, RespRechargeCouponBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GET_RECHARGE_COUPON, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The command is GET_RECHARGE_COUPON_START_AMOUNT, which is not an amount-list constant, so
     * trace this call by that name.
     */
    @Override
    public Subscription reqRechargeAmountList(ReqRechargeAmountListBean bean, BaseSubscriber<ResponseBean, RespRechargeAmountList> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GET_RECHARGE_COUPON_START_AMOUNT, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends GET_WEATHER with ReqWeatherBean and reads RespWeatherBean.
     */
    @Override
    public Subscription reqWeatherData(ReqWeatherBean bean,
                                       BaseSubscriber<ResponseBean, RespWeatherBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GET_WEATHER, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends GET_TODAY_OIL_PRICE and reads RespTodayOilPriceBean.
     */
    @Override
    public Subscription reqTodayOilPrice(ReqTodayOilPriceBean bean,
                                         BaseSubscriber<ResponseBean, RespTodayOilPriceBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GET_TODAY_OIL_PRICE, bean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends GET_REFUEL_CODE with ReqRefuelCode and reads RespRefuelCode.
     */
    @Override
    public Subscription reqRefuelCode(ReqRefuelCode requestBean, BaseSubscriber<ResponseBean, RespRefuelCode> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.GET_REFUEL_CODE, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends QUERY_ORDER_STATE with ReqOrderStateBean and reads RespOrderStateBean.
     */
    @Override
    public Subscription reqQueryOrderState(ReqOrderStateBean requestBean, BaseSubscriber<ResponseBean, RespOrderStateBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.QUERY_ORDER_STATE, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends CANCEL_ORDER, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqCancelOrder(ReqCancelOrderBean requestBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.CANCEL_ORDER, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends ONE_KEY_PAY with ReqOneKeyPayBean and reads RespOneKeyPayBean.
     */
    @Override
    public Subscription reqOneKeyPay(ReqOneKeyPayBean requestBean, BaseSubscriber<ResponseBean, RespOneKeyPayBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.ONE_KEY_PAY, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends QUERY_COUPON_LIST with ReqQueryCouponListBean and reads RespQueryCouponListBean.
     */
    @Override
    public Subscription reqQueryCouponList(ReqQueryCouponListBean requestBean, BaseSubscriber<ResponseBean, RespQueryCouponListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.QUERY_COUPON_LIST, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends QUERY_NOT_PAY_ORDER keyed by UserIdBean and reads RespNotPayOrderBean.
     */
    @Override
    public Subscription reqQueryNotPayOrder(UserIdBean requestBean, BaseSubscriber<ResponseBean, RespNotPayOrderBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.QUERY_NOT_PAY_ORDER, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The reply is declared as PushBillMsgBean, the type defined in the websocket package, rather
     * than as a Resp type from the data package.
     */
    @Override
    public Subscription reqNotPayOrderDetail(ReqQueryCouponListBean requestBean, BaseSubscriber<ResponseBean, PushBillMsgBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.QUERY_NOT_PAY_ORDER_DETAIL, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BIND_RFID, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqBindRFID(ReqBindRFIDBean requestBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BIND_RFID, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends CHECK_AMOUNT, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqCheckAmount(ReqCheckAmount requestBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.CHECK_AMOUNT, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends INVOICE_LIST keyed by UserIdBean and reads ResInvoiceList, which uses the Res prefix
     * rather than Resp.
     */
    @Override
    public Subscription reqInvoiceList(UserIdBean requestBean, BaseSubscriber<ResponseBean, ResInvoiceList> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.INVOICE_LIST, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends INVOICE_HISTORY_LIST with ReqInvoiceHistoryList and reads ResInvoiceHistoryList.
     */
    @Override
    public Subscription reqInvoiceHistoryList(ReqInvoiceHistoryList requestBean, BaseSubscriber<ResponseBean, ResInvoiceHistoryList> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.INVOICE_HISTORY_LIST, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The method name ends in List, but the command is INVOICE_DETAIL and the reply is
     * ResInvoiceDetailBean.
     */
    @Override
    public Subscription reqInvoiceDetailList(ReqInvoiceDetailBean requestBean, BaseSubscriber<ResponseBean, ResInvoiceDetailBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.INVOICE_DETAIL, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends OPEN_INVOICE, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqOpenInvoice(ReqOpenInvoiceBean requestBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.OPEN_INVOICE, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends QUERY_BANK_CARD_INFORMATION. This is a separate command from BANK_CARD_INFO in
     * reqReqBankCardInfo.
     */
    @Override
    public Subscription reqQueryBankCardInformation(ReqQueryBankCardInformationBean reqQueryBankCardInformationBean, BaseSubscriber<ResponseBean, ResQueryBankCardInformationBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.QUERY_BANK_CARD_INFORMATION, reqQueryBankCardInformationBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BANK_CARD_LIST with ReqBankCardListBean and reads ResBankCardListBean.
     */
    @Override
    public Subscription reqBankCardList(ReqBankCardListBean reqBankCardListBean, BaseSubscriber<ResponseBean, ResBankCardListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BANK_CARD_LIST, reqBankCardListBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * The command is BIND_INFORMATION, not a bind-card constant, and the reply is ResBindCardBean.
     */
    @Override
    public Subscription reqBindCard(ReqBindCardBean reqBindCardBean, BaseSubscriber<ResponseBean, ResBindCardBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BIND_INFORMATION, reqBindCardBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends SIGN with ReqSignedBean and reads ResSignedBean.
     */
    @Override
    public Subscription reqSigned(ReqSignedBean reqSignedBean, BaseSubscriber<ResponseBean, ResSignedBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.SIGN, reqSignedBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BANK_AUTH and reads ResBankVerifyBean. reqVerify sends the related BANK_AUTH_RETURN
     * command.
     */
    @Override
    public Subscription reqBankVerify(ReqBankVerifyBean reqBankVerifyBean, BaseSubscriber<ResponseBean, ResBankVerifyBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BANK_AUTH, reqBankVerifyBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BANK_AUTH_RETURN, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqVerify(ReqVerifyBean reqVerifyBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BANK_AUTH_RETURN, reqVerifyBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends BIG_VERIFY_CODE and reads ResVerifyCodeBean.
     */
    @Override
    public Subscription reqVerifyCode(ReqVerifyCodeBean reqVerifyCodeBean, BaseSubscriber<ResponseBean, ResVerifyCodeBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.BIG_VERIFY_CODE, reqVerifyCodeBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends DELETE_BANK_CARD, which is a different command and bean from reqRemoveBankCard.
     */
    @Override
    public Subscription reqDeleteBankCard(ReqDeleteBankCardBean reqDeleteBankCardBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.DELETE_BANK_CARD, reqDeleteBankCardBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends NEW_MSG_DETAIL and reads ResNewMsgDetailBean.
     */
    @Override
    public Subscription reqNewMsgDetail(ReqNewMsgDetailBean requestBean, BaseSubscriber<ResponseBean, ResNewMsgDetailBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.NEW_MSG_DETAIL, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends SEND_EMAIL, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqSendEmail(ReqSendEmailBean requestBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.SEND_EMAIL, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends INVOICE_NAME_LIST and reads ResInvoiceNameListBean.
     */
    @Override
    public Subscription reqInvoiceNameList(ReqInvoiceNameListBean requestBean, BaseSubscriber<ResponseBean, ResInvoiceNameListBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.INVOICE_NAME_LIST, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends INVOICE_NAME_DETAIL and reads ResInvoiceNameDetailBean.
     */
    @Override
    public Subscription reqInvoiceNameDetail(ReqInvoiceNameDetailBean requestBean, BaseSubscriber<ResponseBean, ResInvoiceNameDetailBean> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.INVOICE_NAME_DETAIL, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends SAVE_INVOICE, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqSaveInvoice(ReqSaveInvoiceBean requestBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.SAVE_INVOICE, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends DELETE_INVOICE, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqDeleteInvoice(ReqDeleteInvoiceBean requestBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.DELETE_INVOICE, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends QUERY_STATE, and the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqQueryState(ReqQueryStateBean requestBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.QUERY_STATE, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }

    /**
     * Sends QUERY_SING_RESULT with ReqSingQueryResultBean; both names are spelled as written, and
     * the reply is only WebResponseBody.
     */
    @Override
    public Subscription reqSingQueryResult(ReqSingQueryResultBean requestBean, BaseSubscriber<ResponseBean, WebResponseBody> subscriber) {
        String webJsonStr = WebJsonHelper.webJsonStr(CommandBean.QUERY_SING_RESULT, requestBean);
        return retrofitClient.json(webJsonStr, subscriber);
    }
}
