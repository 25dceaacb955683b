/*
 * Declares the contract for the app's remote calls. Each method takes one request bean from the
 * req package plus a BaseSubscriber typed with ResponseBean and a payload type, mostly from the
 * rec package, and returns an RxJava 1 Subscription. The caller builds the request, passes a
 * subscriber whose second type argument names the payload it expects, and keeps the returned
 * Subscription so it can unsubscribe later. Operations with no payload of their own declare
 * WebResponseBody as that second type, so one handler shape serves all of them.
 */
package com.zendeto.framework.app.rpc.data;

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
import com.zendeto.framework.app.rpc.retrofit.BaseSubscriber;

import rx.Subscription;

/**
 * A class that implements this interface must supply a body for each declared method, so adding a
 * method here breaks each implementer until it is added there too. Java generics are invariant, so
 * a BaseSubscriber must name exactly the payload type a method declares; a subscriber built for
 * one payload type cannot be passed where another is declared, even if the two payload classes are
 * related.
 */
public interface WebDataInterface {
  /**
   * Declares WebResponseBody as the payload rather than a dedicated bean. A subscriber typed
   * BaseSubscriber<ResponseBean, WebResponseBody> can therefore be reused for this call and for
   * modifyPwd, loginOut, resetPwd and the other methods that declare the same payload.
   */
  Subscription phoneCode(ReqPhoneBean reqPhoneBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * Registration and login declare different payload types (RespRegBean and RespLoginBean), so
   * each needs its own subscriber instance typed to match.
   */
  Subscription appReg(ReqRegBean reqRegBean,
      BaseSubscriber<ResponseBean, RespRegBean> subscriber);

  Subscription login(ReqLoginBean reqLoginBean,
      BaseSubscriber<ResponseBean, RespLoginBean> subscriber);

  /**
   * Declares the same WebResponseBody payload as loginOut and resetPwd. Only the request bean type
   * tells these three calls apart at compile time.
   */
  Subscription modifyPwd(ReqModifyPwdBean reqModifyPwdBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription loginOut(ReqLoginOutBean reqLoginOutBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);
  
  Subscription resetPwd(ReqBackPwdBean reqBackPwdBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * reqUserInfo is overloaded. The compiler picks this version when the first argument's static
   * type is ReqAccountBean, and the sibling version for ReqUserIdBean. If the first argument is
   * the literal null, the subscriber's declared payload type (RespAccountBean here,
   * RespUserInfoBean there) still settles the choice; with a raw subscriber and a null request,
   * the call is ambiguous and will not compile.
   */
  Subscription reqUserInfo(ReqAccountBean reqAccountBean,
      BaseSubscriber<ResponseBean, RespAccountBean> subscriber);

  /**
   * The two overloads have different erasures, (ReqUserIdBean, BaseSubscriber) here and
   * (ReqAccountBean, BaseSubscriber) above, which is what lets both be declared under the same
   * name.
   */
  Subscription reqUserInfo(ReqUserIdBean reqUserIdBean,
      BaseSubscriber<ResponseBean, RespUserInfoBean> subscriber);

  Subscription reqTodayOilPrice(ReqTodayOilPriceBean reqTodayOilPriceBean,
      BaseSubscriber<ResponseBean, RespTodayOilPriceBean> subscriber);

  Subscription reqWeatherData(ReqWeatherBean reqWeatherBean,
      BaseSubscriber<ResponseBean, RespWeatherBean> subscriber);

  /**
   * This is the first of many methods taking UserIdBean. That type is distinct from ReqUserIdBean,
   * which reqUserInfo, reqCarList and reqRefundOilCard take, so callers must build whichever of
   * the two the chosen method declares.
   */
  Subscription reqPayPwdStatus(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, RespPayPwdStatus> subscriber);

  Subscription reqGetOilDetail(ReqOilDetailBean reqOilDetailBean,
      BaseSubscriber<ResponseBean, RespOilDetailBean> subscriber);

  Subscription requestCert(RequestCertBean requestCertBean,
      BaseSubscriber<ResponseBean, ResponseCrtBean> subscriber);

  Subscription reqVerify(ReqVerifyBean reqVerifyBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * Payment returns RespPayMoney, while the order's later state comes through reqQueryOrderState
   * with its own request and payload types. A caller holding the payment result must build a
   * separate ReqOrderStateBean for that query.
   */
  Subscription reqPayMoney(ReqPayMoney reqPayMoney,
      BaseSubscriber<ResponseBean, RespPayMoney> subscriber);

  Subscription reqQueryOrderState(ReqOrderStateBean reqOrderStateBean,
      BaseSubscriber<ResponseBean, RespOrderStateBean> subscriber);

  /**
   * Two bill-list methods exist with unrelated signatures. This one pairs ReqBillBean with
   * RespBillBean, while reqBillList2 pairs ReqBillParamsBean with RespBillListBean, so a
   * subscriber for one cannot be reused for the other.
   */
  Subscription reqBillList(ReqBillBean reqBillBean,
      BaseSubscriber<ResponseBean, RespBillBean> subscriber);

  Subscription reqBillList2(ReqBillParamsBean reqBillParamsBean,
      BaseSubscriber<ResponseBean, RespBillListBean> subscriber);

  Subscription reqPassGuardRandom(ReqPassGuardRandom reqPassGuardRandom,
      BaseSubscriber<ResponseBean, RespPassGuardRandom> subscriber);

  Subscription setPayPwd(ReqSetPayPwdBean reqSetPayPwdBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqRealNameMessage(ReqRealNameMessage reqRealNameMessage,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * Opening and closing take different request types. Opening needs a ReqModifyPayStateBean, while
   * closing below needs only a UserIdBean; both report through WebResponseBody.
   */
  Subscription reqOpenNoPayPwd(ReqModifyPayStateBean reqModifyPayState,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqCloseNoPayPwd(UserIdBean reqCloseNoPayPwdBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * The refund status query returns RespRefundStatus. reqCancelRefund and reqResetRefundStatus
   * take the same UserIdBean but report only through WebResponseBody.
   */
  Subscription reqRefundStatus(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, RespRefundStatus> subscriber);

  Subscription reqCancelRefund(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqCheckRefundPwd(ReqCheckRefundPwd reqCheckRefundPwd,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqSingQueryResult(ReqSingQueryResultBean reqSingQueryResultBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * The name is kept as declared, with the repeated prefix. Callers and implementers must use this
   * exact spelling.
   */
  Subscription reqReqBankCardInfo(ReqBankCardInfo reqBankCardInfo,
      BaseSubscriber<ResponseBean, RespBankCardInfo> subscriber);

  /**
   * The three upload calls for bank card, ID card and header image each declare their own request
   * and payload types, so a subscriber written for one upload cannot be handed to another.
   */
  Subscription reqUploadBankCard(ReqBankCardImg reqBankCardImg,
      BaseSubscriber<ResponseBean, RespBankCardImg> subscriber);

  Subscription reqUploadIdCard(ReqIdCardImg reqIdCardImg,
      BaseSubscriber<ResponseBean, RespIdCardImg> subscriber);

  Subscription reqUploadHeaderImg(ReqHeaderImg reqHeaderImg,
      BaseSubscriber<ResponseBean, RespHeaderImg> subscriber);

  Subscription reqIdCardInfo(ReqIdCardInfo reqIdCardInfo,
      BaseSubscriber<ResponseBean, RespIdCardInfo> subscriber);

  /**
   * RespModifyBankCard is also the payload of reqModifyBankPhoneNum and
   * reqModifyBankPhoneNumNoCode, so one subscriber typed to it can be passed to all three.
   */
  Subscription reqModifyBankCard(ReqModifyBankCard reqModifyBankCard,
      BaseSubscriber<ResponseBean, RespModifyBankCard> subscriber);

  Subscription reqSendEmail(ReqSendEmailBean reqSendEmailBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * This method and reqBankAddress need only a UserIdBean. reqCities and reqBankBranch each need
   * their own request bean, so the caller must supply the extra fields those beans carry.
   */
  Subscription reqProvinceAndBank(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, RespProvinceAndBank> subscriber);

  Subscription reqCities(ReqCities reqCities,
      BaseSubscriber<ResponseBean, RespCities> subscriber);

  Subscription reqBankBranch(ReqBankBranch reqBankBranch,
      BaseSubscriber<ResponseBean, RespBankBranchs> subscriber);

  Subscription reqBankAddress(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, RespBankAddressList> subscriber);

  Subscription reqCancelOrder(ReqCancelOrderBean reqCancelOrderBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqELGenRandomNum(ReqELGenBean reqELGenBean,
      BaseSubscriber<ResponseBean, RespELGenBean> subscriber);

  Subscription reqMsgDetail(ReqMsgDetailBean reqMsgDetailBean,
      BaseSubscriber<ResponseBean, RespMsgDetailBean> subscriber);

  /**
   * The payload MsgListBean comes from the same rec package as the Resp-prefixed beans despite its
   * different naming, and reqMsgDetail pairs with RespMsgDetailBean.
   */
  Subscription reqMsgList(ReqMsgListBean reqMsgListBean,
      BaseSubscriber<ResponseBean, MsgListBean> subscriber);

  Subscription reqNavigationList(ReqNavigationListBean reqNavigationListBean,
      BaseSubscriber<ResponseBean, RespNavigationListBean> subscriber);

  /**
   * The payload is RecUpdateBean, imported from the rec package like the other response beans.
   */
  Subscription requestAppUpdate(ReqUpdateBean reqUpdateBean,
      BaseSubscriber<ResponseBean, RecUpdateBean> subscriber);

  Subscription reqAppraise(ReqAppraiseBean reqAppraiseBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqOneKeyPay(ReqOneKeyPayBean reqOneKeyPayBean,
      BaseSubscriber<ResponseBean, RespOneKeyPayBean> subscriber);

  Subscription reqAdv(ReqAdvBean reqAdvBean,
      BaseSubscriber<ResponseBean, RespAdv> subscriber);

  Subscription reqAbout(ReqAbout reqAbout,
      BaseSubscriber<ResponseBean, RespAbout> subscriber);

  Subscription reqFeedback(ReqFeedback reqFeedback,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqSupportBank(ReqSupportBankBean reqSupportBankBean,
      BaseSubscriber<ResponseBean, RespSupportBankList> subscriber);

  Subscription reqBindCard(ReqBindCardBean reqBindCardBean,
      BaseSubscriber<ResponseBean, ResBindCardBean> subscriber);

  /**
   * The car calls are asymmetric. Adding returns a CarBean, while removing and editing return only
   * WebResponseBody, and the request types are named ReqCardAddBean and ReqCardRemoveBean as
   * declared.
   */
  Subscription reqRemoveCar(ReqCardRemoveBean reqCardRemoveBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqAddCar(ReqCardAddBean reqCardAddBean,
      BaseSubscriber<ResponseBean, CarBean> subscriber);

  Subscription reqBarcodeParse(ReqBarcode reqBarcode,
      BaseSubscriber<ResponseBean, RespBarcodeParse> subscriber);
	
	Subscription reqEditCar(ReqCarEdit reqCarEdit, 
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * Takes ReqUserIdBean, not the UserIdBean most list queries here use.
   */
  Subscription reqCarList(ReqUserIdBean reqUserIdBean,
      BaseSubscriber<ResponseBean, RespCarListBean> subscriber);

  Subscription reqResetPassword(ReqResetPassword reqResetPassword,
      BaseSubscriber<ResponseBean, RespResetDealPassword> subscriber);

  /**
   * Unpaid orders are listed through RespNotPayOrderBean, while the detail call below returns a
   * PushBillMsgBean from the websocket package. A handler for that bean type can therefore be
   * shared between this detail call and code consuming websocket messages of the same type.
   */
  Subscription reqQueryNotPayOrder(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, RespNotPayOrderBean> subscriber);

  /**
   * The request type is ReqQueryCouponListBean, the same type reqQueryCouponList takes. The
   * declared payload types differ (PushBillMsgBean here, RespQueryCouponListBean there), so which
   * method is called decides what arrives.
   */
  Subscription reqNotPayOrderDetail(ReqQueryCouponListBean reqDetailBean,
      BaseSubscriber<ResponseBean, PushBillMsgBean> subscriber);

  Subscription reqCancelPayOrder(ReqCancelPayOrder reqCancelPayOrder,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqGetOilAppraise(ReqOidAppraiseBean reqOidAppraiseBean,
      BaseSubscriber<ResponseBean, RespOilAppraiseBean> subscriber);
  
  /**
   * 设置指纹锁开关
   */
  Subscription reqFingerprintLock(
      ReqFingerprintLockBean reqFingerprintLockBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * Takes only a UserIdBean and returns the full RespRefundListBean payload; no paging or filter
   * bean appears in this signature.
   */
  Subscription reqRefundList(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, RespRefundListBean> subscriber);

  /**
   * The invoice-name list and detail calls pair separate request and payload types. A caller
   * moving from list to detail must build a ReqInvoiceNameDetailBean itself.
   */
  Subscription reqInvoiceNameList(ReqInvoiceNameListBean reqInvoiceNameListBean,
      BaseSubscriber<ResponseBean, ResInvoiceNameListBean> subscriber);

  Subscription reqInvoiceNameDetail(ReqInvoiceNameDetailBean reqInvoiceNameDetailBean,
      BaseSubscriber<ResponseBean, ResInvoiceNameDetailBean> subscriber);

  /**
   * The request type is ReqDealPwdResetPhotos, distinct from the ReqIdCardImg that reqUploadIdCard takes.
   * The two cannot be swapped.
   */
  Subscription reqModifyDealPaw(ReqDealPwdResetPhotos reqDealPwdResetPhotos,
      BaseSubscriber<ResponseBean, RespModifyDealPaw> subscriber);

  /**
   * Its payload is RespModifyBankPhoneNumNoCodeProgress, the same type
   * reqModifyBankPhoneNumNoCodeProgress declares, so one subscriber type fits both progress
   * checks.
   */
  Subscription reqDealPawCheckResult(ReqDealPawChangeResult reqDealPawChangeResult,
      BaseSubscriber<ResponseBean, RespModifyBankPhoneNumNoCodeProgress> subscriber);

  Subscription reqOpenInvoice(ReqOpenInvoiceBean reqOpenInvoiceBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqRemoveBankCard(ReqRemoveBankCardBean reqRemoveBankCardBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqModifyPhoneNum(ReqModifyPhoneNum reqModifyPhoneNum,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqResetRefundStatus(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * Invoice history takes its own ReqInvoiceHistoryList request, while reqInvoiceList below needs
   * only a UserIdBean. The two return different payload types.
   */
  Subscription reqInvoiceHistoryList(ReqInvoiceHistoryList reqInvoiceHistoryList,
      BaseSubscriber<ResponseBean, ResInvoiceHistoryList> subscriber);

  Subscription reqInvoiceList(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, ResInvoiceList> subscriber);

  Subscription reqInvoiceDetailList(ReqInvoiceDetailBean reqInvoiceDetailBean,
      BaseSubscriber<ResponseBean, ResInvoiceDetailBean> subscriber);

  Subscription reqDeleteInvoice(ReqDeleteInvoiceBean reqDeleteInvoiceBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * Returns RespModifyBankCard, shared with reqModifyBankCard and reqModifyBankPhoneNumNoCode.
   */
  Subscription reqModifyBankPhoneNum(ReqModifyBankPhoneNum reqModifyBankPhoneNum,
      BaseSubscriber<ResponseBean, RespModifyBankCard> subscriber);

  Subscription reqEnterMoney(ReqEnterMoney reqEnterMoney,
      BaseSubscriber<ResponseBean, RespEnterMoney> subscriber);

  Subscription reqDeleteBankCard(ReqDeleteBankCardBean reqDeleteBankCardBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqNickName(ReqNickName reqNickName,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqBindRFID(ReqBindRFIDBean reqBindRFIDBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * QR consumption returns a ConsumeBillBean rather than a Resp-prefixed type.
   */
  Subscription reqQrConsume(ReqQrConsume reqQrConsume,
      BaseSubscriber<ResponseBean, ConsumeBillBean> subscriber);

  Subscription reqBankJobList(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, RespBankJobList> subscriber);

  Subscription reqRefuelCode(ReqRefuelCode reqRefuelCode,
      BaseSubscriber<ResponseBean, RespRefuelCode> subscriber);

  /**
   * Shares its request type ReqQueryCouponListBean with reqNotPayOrderDetail.
   */
  Subscription reqQueryCouponList(ReqQueryCouponListBean reqQueryCouponListBean,
      BaseSubscriber<ResponseBean, RespQueryCouponListBean> subscriber);

  /**
   * RespOpenAccount is also returned by reqOpenAccountQuery, so an account-opening subscriber can
   * be passed to either call.
   */
  Subscription reqOpenAccount(ReqOpenAccount reqOpenAccount,
      BaseSubscriber<ResponseBean, RespOpenAccount> subscriber);

  Subscription reqModifyOpenAccountPwd(ReqModifyOpenAccountPwd reqModifyOpenAccountPwd,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * Although named as a query, this method declares WebResponseBody as its payload, so no
   * dedicated state bean is delivered to the subscriber.
   */
  Subscription reqQueryState(ReqQueryStateBean reqQueryState,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * The general code check returns ResVerifyCodeBean. The bank flow uses reqBankSendCode and
   * reqBankVerify, each with its own request and payload types, so the two flows cannot share
   * subscribers.
   */
  Subscription reqVerifyCode(ReqVerifyCodeBean reqVerifyCodeBean,
      BaseSubscriber<ResponseBean, ResVerifyCodeBean> subscriber);

  Subscription reqBankSendCode(ReqSendCode reqSendCode,
      BaseSubscriber<ResponseBean, RespSendCode> subscriber);

  Subscription reqBankVerify(ReqBankVerifyBean reqBankVerifyBean,
      BaseSubscriber<ResponseBean, ResBankVerifyBean> subscriber);

  /**
   * Querying a gift card returns RespGiftCardBean, while using one, via reqGiftCardUse, returns
   * only WebResponseBody.
   */
  Subscription reqGiftCard(ReqGiftCardBean reqGiftCardBean,
      BaseSubscriber<ResponseBean, RespGiftCardBean> subscriber);

  Subscription reqGiftCardUse(ReqGiftCardUseBean reqGiftCardUseBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqGiftList(ReqGiftList reqGiftList,
      BaseSubscriber<ResponseBean, RespGiftList> subscriber);

  /**
   * Takes ReqUserIdBean, the same request type as reqCarList, and reports only through
   * WebResponseBody.
   */
  Subscription reqRefundOilCard(ReqUserIdBean reqUserIdBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqRechargeCouponList(ReqRechargeCouponListBean reqRechargeCouponListBean,
      BaseSubscriber<ResponseBean, RespRechargeCouponBean> subscriber);

  Subscription reqSaveInvoice(ReqSaveInvoiceBean reqSaveInvoiceBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqDisCountList(ReqDisCountListBean reqDisCountListBean,
      BaseSubscriber<ResponseBean, RespDisCouponListBean> subscriber);

  /**
   * The payment password check and the amount check both report only through WebResponseBody, so a
   * subscriber typed to that payload fits either.
   */
  Subscription reqCheckPayPwd(ReqCheckPayPwd reqCheckPayPwd,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqCheckAmount(ReqCheckAmount reqCheckAmount,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  /**
   * The signature is written on one line but has the same two-parameter shape as the other
   * methods.
   */
  Subscription reqRechargeAmountList(ReqRechargeAmountListBean reqRechargeAmountListBean,BaseSubscriber<ResponseBean, RespRechargeAmountList> subscriber);

  Subscription reqPreOrderStatus(ReqPreOrderStatus reqPreOrderStatus,
      BaseSubscriber<ResponseBean, RespPreOrderStatus> subscriber);

  /**
   * The three AKeyPay calls each take a different request bean (ReqAKeyPayBean,
   * ReqAKeyPayParamsBean, ReqAKeyPayOilGunBean) and return a different payload, so each needs its
   * own typed subscriber.
   */
  Subscription reqAKeyPayOilList(ReqAKeyPayBean reqAKeyPayBean,
      BaseSubscriber<ResponseBean, RespAKeyPayListBean> subscriber);

  Subscription reqAKeyPay(ReqAKeyPayParamsBean reqAKeyPayParamsBean,
      BaseSubscriber<ResponseBean, RespAKeyPayParamsBean> subscriber);

  /**
   * Parameter names here are bean and sub. Names do not affect callers, since Java binds arguments
   * by position.
   */
  Subscription reqAKeyPayOilGunList(ReqAKeyPayOilGunBean bean,
      BaseSubscriber<ResponseBean, RespAKeyPayOilListBean> sub);

  /**
   * The save call takes a ReqSaveNoSensePayListBean and returns only WebResponseBody. The read
   * call below takes a UserIdBean and returns RespPaySortList, so the saved order is seen only by
   * issuing that second call.
   */
  Subscription reqSaveNoSensePayOrderList(ReqSaveNoSensePayListBean noSensePayListBean,
      BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqNoSensePayOrderList(UserIdBean userIdBean,
      BaseSubscriber<ResponseBean, RespPaySortList> subscriber);

  /**
   * The request and payload types are named ReqGSAList and RespGASList as declared; their
   * differing letters must be used exactly.
   */
  Subscription reqGASList(ReqGSAList reqGSAList, BaseSubscriber<ResponseBean, RespGASList> subscriber);

  Subscription reqBankMoneyToAccount(ReqBankMoneyToAccount reqBankMoneyToAccount,
      BaseSubscriber<ResponseBean, RespBankMoneyToAccount> subscriber);

  /**
   * This method and reqUnlockOpenAccountPwd have identical parameter types and payload
   * RespChannelMsg. Java cannot overload on identical parameter lists, so only the method name
   * decides which one is called.
   */
  Subscription reqUnlockOpenAccount(ReqUnlockAccountPwd reqUnlockAccountPwd, BaseSubscriber<ResponseBean, RespChannelMsg> subscriber);

  Subscription reqUnlockOpenAccountPwd(ReqUnlockAccountPwd reqUnlockAccountPwd, BaseSubscriber<ResponseBean, RespChannelMsg> subscriber);

  /**
   * Returns RespOpenAccount, the same payload as reqOpenAccount.
   */
  Subscription reqOpenAccountQuery(ReqOpenAccountQuery reqOpenAccountQuery, BaseSubscriber<ResponseBean, RespOpenAccount> subscriber);

  /**
   * Of the II account calls, this one returns RespIIAccountDetail, while reqClearIIAccountQuery
   * and reqClearIIAccountPre both return RespIIAccountDetailPre. The last two can share a
   * subscriber even though one takes UserIdBean and the other ReqClearIIAccountPre.
   */
  Subscription reqIIAccountDetail(UserIdBean userIdBean,BaseSubscriber<ResponseBean, RespIIAccountDetail> subscriber);

  Subscription reqClearIIAccountQuery(UserIdBean userIdBean,BaseSubscriber<ResponseBean, RespIIAccountDetailPre> subscriber);

  Subscription reqClearIIAccountPre(ReqClearIIAccountPre reqClearIIAccountPre, BaseSubscriber<ResponseBean, RespIIAccountDetailPre> subscriber);

  /**
   * The clearing call takes only a UserIdBean and returns its own RespClearIIAccount payload.
   */
  Subscription reqClearIIAccount(UserIdBean userIdBean,BaseSubscriber<ResponseBean, RespClearIIAccount> subscriber);

  /**
   * Returns RespModifyBankCard, the same payload as reqModifyBankCard and reqModifyBankPhoneNum.
   */
  Subscription reqModifyBankPhoneNumNoCode(ReqModifyBankPhoneNumNoCode reqModifyBankPhoneNumNoCode,BaseSubscriber<ResponseBean, RespModifyBankCard> subscriber);

  /**
   * Returns the same RespModifyBankPhoneNumNoCodeProgress type as reqDealPawCheckResult.
   */
  Subscription reqModifyBankPhoneNumNoCodeProgress(UserIdBean userIdBean,BaseSubscriber<ResponseBean, RespModifyBankPhoneNumNoCodeProgress> subscriber);

  /**
   * The bank card list takes a ReqBankCardListBean rather than the bare UserIdBean used by many
   * other list queries here.
   */
  Subscription reqBankCardList(ReqBankCardListBean reqBankCardListBean,BaseSubscriber<ResponseBean, ResBankCardListBean> subscriber);


  Subscription reqSigned(ReqSignedBean reqSignedBean,BaseSubscriber<ResponseBean, ResSignedBean> subscriber);

  /**
   * Invitation award lookup needs only a UserIdBean and returns RespInvitationAward.
   */
  Subscription reqInvitationAward(UserIdBean userIdBean,BaseSubscriber<ResponseBean, RespInvitationAward> subscriber);

  /**
   * Opening no-sense pay for a car reports only through WebResponseBody. Its protocol status comes
   * from reqNoSensePayProtocolStatus below as a RespNoSensePayProtocolStatusBean.
   */
  Subscription reqOpenCarNoSensePay(ReqOpenCarNoSensePayBean reqOpenCarNoSensePayBean,BaseSubscriber<ResponseBean, WebResponseBody> subscriber);

  Subscription reqNoSensePayProtocolStatus(UserIdBean userIdBean,BaseSubscriber<ResponseBean, RespNoSensePayProtocolStatusBean> subscriber);

  /**
   * The subscriber parameter name is spelled subscriberRepsonseBean as declared; only its type
   * matters to callers.
   */
  Subscription reqNewMsgDetail(ReqNewMsgDetailBean reqNewMsgDetailBean,
      BaseSubscriber<ResponseBean, ResNewMsgDetailBean> subscriberRepsonseBean);

  /**
   * Activation reports only through WebResponseBody.
   */
  Subscription reqActivationCompanyPay(ReqActivationCompanyPayBean reqActivationCompanyPayBean, BaseSubscriber<ResponseBean, WebResponseBody> sub);

  /**
   * Despite the list in its name, this method declares WebResponseBody as its payload, so the
   * subscriber receives that type and no dedicated card-list bean.
   */
  Subscription reqNoSensePayCardList(ReqSensePayBean reqSensePayBean, BaseSubscriber<ResponseBean, WebResponseBody> sub);

  /**
   * Returns ResQueryBankCardInformationBean. This is a different payload from the RespBankCardInfo
   * returned by reqReqBankCardInfo, so subscribers for the two calls are not interchangeable.
   */
  Subscription reqQueryBankCardInformation(ReqQueryBankCardInformationBean bean,BaseSubscriber<ResponseBean, ResQueryBankCardInformationBean> sub);
}
