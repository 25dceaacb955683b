package com.zendeto.framework.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import cn.passguard.PassGuardEdit;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** Small static helpers: formatting, checks, conversions. */
public final class Util {
    private Util() {
    }

    /** MD5 hex of s; an empty s (a fingerprint in place of the password, as ScanPayActivity passes it) stays empty. */
    public static String MD5HexStr(String s) {
        if (s.isEmpty()) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Mainland mobile number: 1 and ten more digits. */
    public static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Login password: 6 to 16 letters and digits, with at least one of each. */
    public static boolean isLoginPwd(String s) {
        return s != null && s.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,16}");
    }

    public static boolean isWebUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    public static String trimAll(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    /** Keeps the first start and the last count characters and replaces the rest with c, e.g. ("13812345678", 3, 4, '*') gives 138****5678. */
    public static String replaceCharInStr(String s, int start, int count, char c) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s);
        for (int i = start; i < sb.length() - count; i++) sb.setCharAt(i, c);
        return sb.toString();
    }

    public static String hintPhone(String phone) {
        return replaceCharInStr(phone, 3, 4, '*');
    }

    /** Groups a card number in fours: "6222020200112233" gives "6222 0202 0011 2233". */
    public static String formatBankCardNum(String s) {
        String t = trimAll(s);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(t.charAt(i));
        }
        return sb.toString();
    }

    public static String formatYuan(double yuan) {
        return new DecimalFormat("0.00").format(yuan);
    }

    public static String formatYuan(String yuan) {
        try {
            return formatYuan(Double.parseDouble(yuan));
        } catch (Exception e) {
            return yuan == null ? "" : yuan;
        }
    }

    public static String formatYuan2(double yuan) {
        return formatYuan(yuan);
    }

    /** Amount in fen (cents) as yuan with two decimals: "1234" gives "12.34"; text that is no number is kept. */
    public static String formatFen2Yuan(String fen) {
        if (fen == null || fen.trim().isEmpty()) return "0.00";
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    public static String formatTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    public static String formatTime2(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    public static int dip2px(Context context, float dp) {
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowHeight(Activity activity) {
        if (activity == null) return 0;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** 0 on WIFI, 1 on another network, 2 with no network. */
    public static int isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) return 2;
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    public static void setStatusBarMode(Activity activity, boolean dark, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        StatusBarUtil.darkModeForM(activity.getWindow(), dark);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) bmp.recycle();
        return out.toByteArray();
    }

    public static String bitmaptoString(Bitmap bmp) {
        return Base64.encodeToString(bmpToByteArray(bmp, false), Base64.NO_WRAP);
    }

    /** Hands the back end's random to a secure password field. */
    public static void setConf(PassGuardEdit edit, String random) {
        edit.setCipherKey(random);
    }

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static <V> Map<String, V> sortMapByKey(Map<String, V> map) {
        return map == null ? null : new TreeMap<>(map);
    }
}
