/*
 * Keeps the signed-in user's profile, account, bank card, quota and payment flags in one Android
 * SharedPreferences store, exposed through a single eagerly created instance. Every accessor maps
 * one fixed string key to a getString, getLong or getBoolean read, or to a commitStr, commitLong
 * or commitBoolean write, all inherited from SharedPreferencesBean. All of them reach the store
 * through getPreferences. A few methods derive values: status codes become labels or booleans, the
 * login time becomes a formatted date, and the clear methods overwrite chosen keys with empty
 * strings. Keys are case-sensitive and distinct, so similarly named pairs do not share data.
 */
package com.zendeto.framework.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendeto.framework.app.content.FwContext;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户SP
 */
public final class UserPreferences extends SharedPreferencesBean {
    // 该类成员实例化一次即可
    private static UserPreferences userPreferences = new UserPreferences();

    /**
     * The context argument is never used; the store always comes from SpManager with the context
     * held by FwContext, so callers passing any Context, even null, reach the same user store.
     */
    @Override
    protected SharedPreferences getPreferences(Context context) {
        return SpManager.getInstance().getUserPreferences(FwContext.getInstance().getContext());
    }

    /**
     * 不允许外部再重新构造当前类的实例，确保用户SP唯一
     */
    private UserPreferences() {
    }

    /**
     * 外部只能获取UserPreference的唯一实例，不允许构造新的实例
     */
    static UserPreferences getInstance() {
        // Package-private, so only code in com.zendeto.framework.sharedpreferences can obtain the
        // instance; it is created once when the class is initialized, so no locking is needed
        // here.
        return userPreferences;
    }

    /**
     * Stored under "totalAmount", a different key from the "totalAmt" used by getTotalAmt, so
     * writing one leaves the other unchanged.
     */
    public String getTotalAmount() {
        return getString("totalAmount");
    }

    public void setTotalAmount(String totalAmount) {
        commitStr("totalAmount", totalAmount);
    }

    /**
     * Uses the key "NikeName", which is separate from the "nickName" key read by getNickName; the
     * two nicknames are stored and cleared independently.
     */
    public String getNikeName() {
        return getString("NikeName");
    }

    /**
     * 昵称
     */
    public void setNikeName(String NikeName) {
        commitStr("NikeName", NikeName);
    }

    public String getUserName() {
        return getString("userName");
    }

    public void setUserName(String userName) {
        commitStr("userName", userName);
    }

    public String getUserPwd() {
        return getString("userPwd");
    }

    /**
     * 登录时间
     */
    public long getLoginTime() {
        // The long written by setLoginTime is read back as is; getFormatLoginTime treats it as
        // epoch milliseconds.
        return getLong("loginTime");
    }

    public String getFormatLoginTime() {
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared; output uses the device's default time zone. Example: a stored 0 gives
        // "1970-01-01 00:00:00" when the default zone is UTC, and 1000 gives "1970-01-01
        // 00:00:01".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(getLoginTime()));
    }

    public void setLoginTime(long loginTime) {
        commitLong("loginTime", loginTime);
    }

    /**
     * Writes empty strings, rather than removing keys, to userName, LoginId and IIAccountLock
     * through three separate commitStr calls; the password, token and every other field keep their
     * values.
     */
    public void clearUser() {
        setUserName("");
        setLoginId("");
        setIIAccountLock("");
    }

    /**
     * Empties userPwd and IIAccountLock only; userName and LoginId remain, so a stored account
     * name survives a password clear.
     */
    public void clearPWD() {
        setUserPwd("");
        setIIAccountLock("");
    }

    /**
     * Runs clearUser and then clearPWD, so IIAccountLock is written empty twice and four keys end
     * up empty; tokenId is not touched.
     */
    public void clearNameAndPwd() {
        clearUser();
        clearPWD();
    }

    public void setUserPwd(String userPwd) {
        commitStr("userPwd", userPwd);
    }

    public void setUserToken(String tokenId) {
        commitStr("tokenId", tokenId);
    }

    /**
     * 标记用户是否切换
     */
    public void setUserChange(boolean userChange) {
        // The flag keeps its last written value; getUserChange reads it without resetting it.
        commitBoolean("userChange", userChange);
    }

    public Boolean getUserChange() {
        return getBoolean("userChange");
    }

    public String getUserToken() {
        return getString("tokenId");
    }

    /**
     * 免密支付场景
     */
    public void setNoSensePayCheckCar(String checkCar) {
        commitStr("checkCar", checkCar);
    }

    public String getNoSensePayCheckCar() {
        return getString("checkCar");
    }

    public void setNoSensePayCheckBankCard(String checkBankCard) {
        commitStr("checkBankCard", checkBankCard);
    }

    public String getNoSensePayCheckBankCard() {
        return getString("checkBankCard");
    }

    public void setShareUrl(String url) {
        commitStr("ShareUrl", url);
    }

    public String getShareUrl() {
        return getString("ShareUrl");
    }

    /**
     * 切换设备状态
     */
    public String getChangeDevStatus() {
        return getString("changeDev");
    }

    /**
     * 用户切换新设备 状态
     */
    public void setChangeDevStatus(String status) {
        commitStr("changeDev", status);
    }

    public String getBioType() {
        return getString("bio_type");
    }

    /**
     * 生物识别类型
     */
    public void setBioType(String Type) {
        commitStr("bio_type", Type);
    }

    public String getIIAccountLock() {
        return getString("IIAccountLock");
    }

    public void setIIAccountLock(String IIAccountLock) {
        commitStr("IIAccountLock", IIAccountLock);
    }

    /**
     * 电子账号
     */
    public String getIIAccountNum() {
        // The electronic account number lives under the key "EAcNo", whose name does not match the
        // method name.
        return getString("EAcNo");
    }

    public void setIIAccountNum(String ElectronicAccountNumber) {
        commitStr("EAcNo", ElectronicAccountNumber);
    }

    public String getPhotoFront() {
        return getString("PhotoFront");
    }

    public void setPhotoFront(String Photo) {
        commitStr("PhotoFront", Photo);
    }

    public String getPhotoBack() {
        return getString("PhotoBack");
    }

    public void setPhotoBack(String Photo) {
        commitStr("PhotoBack", Photo);
    }

    public String getPhotoHold() {
        return getString("PhotoHold");
    }

    public void setPhotoHold(String Photo) {
        commitStr("PhotoHold", Photo);
    }

    /* 银行手机号 */
    public String getBankPhoneNum() {
        return getString("bankPhoneNum");
    }

    public void setBankPhoneNum(String phone) {
        commitStr("bankPhoneNum", phone);
    }

    public String getBankRandom() {
        return getString("bankRandom");
    }

    public void setBankRandom(String bankRandom) {
        commitStr("bankRandom", bankRandom);
    }

    public String getBankRandJnlNo() {
        return getString("bankRandJnlNo");
    }

    public void setBankRandJnlNo(String bankRandJnlNo) {
        commitStr("bankRandJnlNo", bankRandJnlNo);
    }

    public String getBankName() {
        return getString("bankName");
    }

    public void setBankName(String bankName) {
        commitStr("bankName", bankName);
    }

    public String getDefaultPwdStatus() {
        return getString("defaultPwdStatus");
    }

    public void setDefaultPwdStatus(String status) {
        commitStr("defaultPwdStatus", status);
    }

    /**
     * 银行卡号
     */
    public String getBankCardNo() {
        return getString("bankCardNo");
    }

    public void setBankCardNo(String bankCard) {
        commitStr("bankCardNo", bankCard);
    }

    public String getUserCardNo() {
        return getString("userCardNo");
    }

    public void setUserCardNo(String no) {
        commitStr("userCardNo", no);
    }

    public String getGiftAmt() {
        return getString("giftAmt");
    }

    public void setGiftAmt(String giftAmt) {
        commitStr("giftAmt", giftAmt);
    }

    /**
     * 总金额
     */
    public String getTotalAmt() {
        return getString("totalAmt");
    }

    public void setTotalAmt(String totalAmt) {
        commitStr("totalAmt", totalAmt);
    }

    public String getUserSex() {
        return getString("userSex");
    }

    /**
     * 性别
     */
    public void setUserSex(String userSex) {
        commitStr("userSex", userSex);
    }

    /**
     * 用户积分
     */
    public String getUserJf() {
        return getString("jifen");
    }

    public void setUserJf(String userJf) {
        commitStr("jifen", userJf);
    }

    /**
     * 企业支付状态
     */
    public String getCompanyPayStatus() {
        return getString("companyPay");
    }

    public void setCompanyPayStatus(String companyPayStatus) {
        commitStr("companyPay", companyPayStatus);
    }

    /**
     * 用户 额度 固定额度 临时额度 临时额度起始时间 临时额度到期时间
     */
    public String getFixQuota() {
        // Quota amounts and their start and end times are kept as plain strings; no parsing, range
        // or date check happens here, so any comparison of TempEndTime with the current time is
        // left to callers.
        return getString("FixQuota");
    }

    public void setFixQuota(String FixQuota) {
        commitStr("FixQuota", FixQuota);
    }

    public String getTempQuota() {
        return getString("TempQuota");
    }

    public void setTempQuota(String TempQuota) {
        commitStr("TempQuota", TempQuota);
    }

    public String getTempStartTime() {
        return getString("TempStartTime");
    }

    public void setTempStartTime(String TempStartTime) {
        commitStr("TempStartTime", TempStartTime);
    }

    public String getTempEndTime() {
        return getString("TempEndTime");
    }

    public void setTempEndTime(String TempEndTime) {
        commitStr("TempEndTime", TempEndTime);
    }

    public String getELGenRandomNum() {
        return getString("elGenRandomNum");
    }

    // 电子账号随机数
    public void setELGenRandomNum(String ELAccountRandomNum) {
        commitStr("elGenRandomNum", ELAccountRandomNum);
    }

    public String getELGenPk() {
        return getString("ELGenPk");
    }

    public void setELGenPk(String ELAccountPK) {
        commitStr("ELGenPk", ELAccountPK);
    }

    public String getHasPayPwd() {
        return getString("hasPayPwdType");
    }

    // 记录用户是否设置了支付密码
    public void setHasPayPwd(String hasPayPwdType) {
        commitStr("hasPayPwdType", hasPayPwdType);
    }

    /**
     * Only the exact string "1" counts as having a pay password; "0", " 1", an empty string or a
     * missing value all give false. The constant is the receiver of equals, so a null value does
     * not throw.
     */
    public boolean isHasPayPwd() {
        return "1".equals(getString("hasPayPwdType"));
    }

    public String getLoginType() {
        return getString("LoginType");
    }

    // 登录类型
    public void setLoginType(String LoginType) {
        commitStr("LoginType", LoginType);
    }

    //实名认证状态 1未实名认证，2已实名认证，3已销户
    public String getRealNameStatus() {
        return getString("RealNameStatus");
    }

    //黑名单是否
    public boolean isBlackList() {
        // True for status "1" (not verified) or "3" (account closed), and false for "2" or
        // anything else; the key may be read twice in one call.
        return "1".equals(getString("RealNameStatus")) || "3".equals(getString("RealNameStatus"));
    }

    //实名认证状态 1未实名认证，2已实名认证，3已销户
    public String getRealNameStatusStr() {
        // Maps the stored code to its label: "1" gives 未实名, "2" gives 已实名 and "3" gives 已销户. The
        // key is read again for each branch.
        if ("1".equals(getString("RealNameStatus"))) {
            return "未实名";
        } else if ("2".equals(getString("RealNameStatus"))) {
            return "已实名";
        } else if ("3".equals(getString("RealNameStatus"))) {
            return "已销户";
        }
        // Unknown, empty or missing codes all fall through to an empty string, so this result
        // alone cannot tell an absent status from an unrecognised one.
        return "";
    }

    // 实名认证
    public void setRealNameStatus(String realNameStatus) {
        commitStr("RealNameStatus", realNameStatus);
    }


    /**
     * 客户姓名
     */
    public String getCustomerName() {
        return getString("CustomerName");
    }

    public void setCustomerName(String CustomerName) {
        commitStr("CustomerName", CustomerName);
    }

    /**
     * 客户号
     */
    public String getCustomerId() {
        return getString("CustomerId");
    }

    public void setCustomerId(String CustomerId) {
        commitStr("CustomerId", CustomerId);
    }

    /**
     * 客户类型
     */
    public String getCustomerType() {
        return getString("CustomerType");
    }

    public void setCustomerType(String customerType) {
        commitStr("CustomerType", customerType);
    }

    /**
     * 客户状态
     */
    public String getUserStatus() {
        return getString("UserStatus");
    }
    public String getUserStatusStr() {
        // Codes "0" to "3" map in order to 禁用, 正常, 退款中 and 出金中; for example, a stored "2" returns
        // 退款中.
        if ("0".equals(getString("UserStatus"))) {
            return "禁用";
        } else if ("1".equals(getString("UserStatus"))) {
            return "正常";
        } else if ("2".equals(getString("UserStatus"))) {
            return "退款中";
        } else if ("3".equals(getString("UserStatus"))) {
            return "出金中";
        }
        // Any other value, including a missing one, yields an empty string.
        return "";
    }
    public Boolean checkUserStatus() {
        // Only "1", the code that getUserStatusStr labels 正常, passes; "0", "2", "3" and missing
        // values return false. The boxed Boolean returned here is never null.
        return "1".equals(getString("UserStatus"));
    }

    public void setUserStatus(String status) {
        commitStr("UserStatus", status);
    }

    /**
     * 邮箱
     */
    public String getEmail() {
        return getString("Email");
    }

    public void setEmail(String email) {
        commitStr("Email", email);
    }

    /**
     * 昵称
     */
    public String getNickName() {
        return getString("nickName");
    }

    public void setNickName(String nickName) {
        commitStr("nickName", nickName);
    }

    public Boolean getOrderList() {
        return getBoolean("orderList");
    }

    public void setOrderList(Boolean status) {
        commitBoolean("orderList", status);
    }

    /**
     * 客户标签
     */
    public String getSysTag() {
        return getString("SysTag");
    }

    public void setSysTag(String sysTag) {
        commitStr("SysTag", sysTag);
    }

    /**
     * 客户 phoneNum
     */
    public String getPhoneNum() {
        return getString("PhoneNum");
    }

    public void setPhoneNum(String phoneNum) {
        commitStr("PhoneNum", phoneNum);
    }

    /**
     * 用户loginId
     */
    public String getLoginId() {
        return getString("LoginId");
    }

    public void setLoginId(String LoginId) {
        commitStr("LoginId", LoginId);
    }

    /**
     * 用户头像
     */
    public String getUserHeaderImg() {
        return getString("HeaderImg");
    }

    public void setUserHeaderImg(String HeaderImg) {
        commitStr("HeaderImg", HeaderImg);
    }

    /**
     * 是否第一次打开app
     */
    public boolean isFirst() {
        return getBoolean("first");
    }

    public void setFirst(boolean first) {
        commitBoolean("first", first);
    }

    /**
     * 余额是否改变
     */
    public boolean isMoneyChange() {
        // Reading does not reset the flag; it keeps its value until setMoneyChange writes again.
        return getBoolean("ChangeM");
    }

    public void setMoneyChange(boolean ChangeM) {
        commitBoolean("ChangeM", ChangeM);
    }

    /**
     * 指纹锁
     */
    public String getFingerprintLock() {
        return getString("fLock");
    }

    public void setFingerprintLock(String lock) {
        commitStr("fLock", lock);
    }

    public String getCustStatus() {
        return getString("custStatus");
    }

    public void setCustStatus(String custStatus) {
        commitStr("custStatus", custStatus);
    }

    /**
     * Stored under "bank_no", separate from the "bankCardNo" key used by getBankCardNo, so the two
     * card numbers can hold different values.
     */
    public String getBankNo() {
        return getString("bank_no");
    }

    public void setBankNo(String bank_no) {
        commitStr("bank_no", bank_no);
    }

    /**
     * bank支付 用户卡id
     */
    public String getBankId() {
        // The card id is kept under "bank_id" as its own key, independent of "bank_no" and
        // "bank_type".
        return getString("bank_id");
    }

    public void setBankId(String bank_id) {
        commitStr("bank_id", bank_id);
    }

    /**
     * 银行卡类型
     */
    public String getBankType() {
        return getString("bank_type");
    }

    public void setBankType(String type) {
        commitStr("bank_type", type);
    }

    /**
     * 支付渠道
     */
    public String getChannelId() {
        return getString("channel_id");
    }

    public void setChannelId(String channelId) {
        commitStr("channel_id", channelId);
    }

}
