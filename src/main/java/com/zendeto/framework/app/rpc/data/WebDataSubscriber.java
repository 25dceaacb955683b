/*
 * Turns each ResponseBean delivered to the subscriber into a typed W and routes it to onSuccess,
 * or to onError with a ResponseThrowable. Success depends on the return code "0000", except for a
 * bodiless reply to command 34336, which always succeeds.
 */
package com.zendeto.framework.app.rpc.data;

import android.content.Context;

import com.zendeto.framework.app.rpc.retrofit.BaseSubscriber;
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle;
import com.google.gson.Gson;

public abstract class WebDataSubscriber<W extends WebResponseBody> extends BaseSubscriber<ResponseBean, W> {

    public WebDataSubscriber(Context context) {
        super(context);
    }

    public WebDataSubscriber() {
        super();
    }

    @Override
    public void onNext(ResponseBean generalResponse) {
        super.onNext(generalResponse);
        W baseWebBean = null;
        // When a body is present, its string form is parsed into wClass before the code check, so
        // the body must be valid JSON even on the failure path.
        if (generalResponse.getBody() != null){
            baseWebBean = new Gson().fromJson(generalResponse.getBody().toString(), wClass);
            if ("0000".equals(generalResponse.getRetCode())) {
                onSuccess(generalResponse, baseWebBean);
            } else {
                // The error code comes from getCodeInt, not the string retCode, and retMsg becomes
                // the error message.
                String errorcode = generalResponse.getCodeInt() + "";
                ExceptionHandle.ResponseThrowable throwable = new ExceptionHandle.ResponseThrowable(new Throwable(), errorcode);
                throwable.setErrorMessage(generalResponse.getRetMsg());
                onError(throwable);
            }
        }else {
            if ("34336".equals(generalResponse.getCommandID())) {
                // A bodiless 34336 reply counts as success whatever its code; the base
                // WebResponseBody is converted into W by serializing and reparsing it, carrying
                // retCode and retMsg.
                baseWebBean = new Gson().fromJson(new Gson().toJson(new WebResponseBody(generalResponse.getRetCode(), generalResponse.getRetMsg())), wClass);
                onSuccess(generalResponse, baseWebBean);
            }else {
                if ("0000".equals(generalResponse.getRetCode())) {
                    // Other bodiless successes get a synthetic W with code "0000" and an empty
                    // message.
                    baseWebBean = new Gson().fromJson(new Gson().toJson(new WebResponseBody("0000", "")), wClass);
                    onSuccess(generalResponse, baseWebBean);
                } else {
                    String errorcode = generalResponse.getCodeInt() + "";
                    ExceptionHandle.ResponseThrowable throwable = new ExceptionHandle.ResponseThrowable(new Throwable(), errorcode);
                    throwable.setErrorMessage(generalResponse.getRetMsg());
                    onError(throwable);
                }
            }
        }
    }

    public abstract void onSuccess(ResponseBean response, W baseWebBean);
}
