package com.zendeto.framework.callback;

/** Receives the id of the bank SMS code that PublicConnector.sendBankPhoneCode had sent. */
public interface BankCodeCallback {
    void getBankCodeId(String codeId);
}
