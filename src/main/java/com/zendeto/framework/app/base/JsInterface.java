/*
 * Serves as the bridge that page scripts in a WebView call through its @JavascriptInterface
 * methods, mostly on behalf of the activity passed to the constructor. Read calls hand back the
 * customer id, device serial and user token kept in SpManager preferences, while startNewPage and
 * setShareUrl turn page data into navigation or stored share state. Sharing calls act only when
 * the bound activity is a ShareWebActivity or H5WebActivity; they delegate to it and toast any
 * non-empty result, and do nothing for any other activity. Login and QR dialog work is posted to
 * the main looper because these methods are invoked off the UI thread.
 */
package com.zendeto.framework.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zendeto.app.oil.login.AppLoginActivity;
import com.zendeto.app.oil.share.ShareWebActivity;
import com.zendeto.framework.app.content.FwContext;
import com.zendeto.framework.app.ui.ActivityCollections;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsInterface {

    private static final Logger logger = LoggerFactory.getLogger(JsInterface.class);

    /**
     * Host used by startNewPage and every share method; startLogin ignores it and uses the top
     * tracked activity instead.
     */
    private Activity activity;

    public JsInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void startNewPage(String src) {
        logger.debug("src", src + "");
        // Null, empty, or relative paths without a leading slash are dropped silently, so only
        // paths starting with "/" reach the URL built below.
        if (TextUtils.isEmpty(src) || !src.startsWith("/")) {
            return;
        }
        // The customer id is appended after the path, so a src of "/invite?uid=" opens the fixed
        // host plus "/invite?uid=" followed by the stored customer id.
        H5WebActivity.Companion.startH5WebActivity(activity, "https://h5.example"+src+ SpManager.getInstance().getUserPreferences().getCustomerId());
    }

    @JavascriptInterface
    public void setShareUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty value is stored as an empty string, overwriting any previous share
            // URL.
            url = "";
        }

        try {
            SpManager.getInstance().getUserPreferences().setShareUrl(url);
        } catch (Exception e) {}

    }

    @JavascriptInterface
    public String getUserId() {
        return SpManager.getInstance().getUserPreferences().getCustomerId();
    }

    @JavascriptInterface
    public String getDeviceId() {
        return SpManager.getInstance().getPhonePreferences().getPhoneSn();
    }

    @JavascriptInterface
    public String getUserToken() {
        return SpManager.getInstance().getUserPreferences().getUserToken();
    }

    @JavascriptInterface
    public void startLogin() {
        // If no activity is tracked there is nothing to start from, so the call returns without
        // effect.
        final Activity topActivity = ActivityCollections.createInstance().topActivity();
        if (topActivity == null) return;
        // Script-bridge methods run on a WebView background thread, so the activity switch is
        // posted to the main thread.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        ActivityCollections.createInstance().removeActivityAll("AppLoginActivity");
                        Intent intent = new Intent(topActivity, AppLoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        topActivity.startActivity(intent);
                    }
                });

    }

    @JavascriptInterface
    public void jsCloseWebView(String backMain) { //判断主控界面是否退出发送change广播
        // Only the exact string "1" triggers the extra change broadcast; it is sent before the
        // plain close broadcast, which goes out on every call.
        if ("1".equals(backMain)) {
            FwContext.getInstance().getContext().sendBroadcast(new Intent("com.skyworth.insurance.JsInterface.jsCloseWebView.change"));
        }
        FwContext.getInstance().getContext().sendBroadcast(new Intent("com.skyworth.insurance.JsInterface.jsCloseWebView"));
    }

    @JavascriptInterface //会话微信
    public void shareWXSceneSession() {
        // The two instanceof checks are independent, so an activity matching neither gets no share
        // and no toast; scene 0 is the session share, and a non-empty returned string is shown as
        // a toast.
        if (activity instanceof ShareWebActivity) {
            String result = ((ShareWebActivity) activity).sharePageWeb(0);
            if (!TextUtils.isEmpty(result)) ((ShareWebActivity) activity).toastShort(result);
        }
        if (activity instanceof H5WebActivity) {
            String result = ((H5WebActivity) activity).sharePageWeb(0);
            if (!TextUtils.isEmpty(result)) ((H5WebActivity) activity).toastShort(result);
        }
    }

    @JavascriptInterface //朋友圈微信
    public void shareWxSceneTimeline() {
        // Same flow as shareWXSceneSession but passes scene 1, the timeline share.
        if (activity instanceof ShareWebActivity) {
            String result = ((ShareWebActivity) activity).sharePageWeb(1);
            if (!TextUtils.isEmpty(result)) ((ShareWebActivity) activity).toastShort(result);
        }
        if (activity instanceof H5WebActivity) {
            String result = ((H5WebActivity) activity).sharePageWeb(1);
            if (!TextUtils.isEmpty(result)) ((H5WebActivity) activity).toastShort(result);
        }
    }

    @JavascriptInterface //邀请二维码
    public void shareQrDialog() {
        if (activity instanceof ShareWebActivity) {
            final String shareUrl = ((ShareWebActivity) activity).getShareUrl();
            // An empty share URL shows a failure toast and returns before any dialog is scheduled.
            if (TextUtils.isEmpty(shareUrl)) {
                ((ShareWebActivity) activity).toastShort("邀请链接获取失败");
                return;
            }
            // The dialog is shown on the main thread; shareUrl is final so the posted runnable can
            // capture it.
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            ((ShareWebActivity) activity).showShareQrDialog(shareUrl);
                        }
                    });

        }
        if (activity instanceof H5WebActivity) {
            final String shareUrl = ((H5WebActivity) activity).getShareUrl();
            if (TextUtils.isEmpty(shareUrl)) {
                ((H5WebActivity) activity).toastShort("邀请链接获取失败");
                return;
            }
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            ((H5WebActivity) activity).showShareQrDialog(shareUrl);
                        }
                    });
        }
    }

    @JavascriptInterface //邀请链接复制
    public void shareClipboard() {
        if (activity instanceof ShareWebActivity) {
            String shareUrl = ((ShareWebActivity) activity).getShareUrl();
            if (TextUtils.isEmpty(shareUrl)) {
                ((ShareWebActivity) activity).toastShort("邀请链接获取失败");
                return;
            }
            ((ShareWebActivity) activity).showShareClipboard(shareUrl);
        }
        if (activity instanceof H5WebActivity) {
            String shareUrl = ((H5WebActivity) activity).getShareUrl();
            if (TextUtils.isEmpty(shareUrl)) {
                ((H5WebActivity) activity).toastShort("邀请链接获取失败");
                return;
            }
            ((H5WebActivity) activity).showShareClipboard(shareUrl);
        }
    }
}
