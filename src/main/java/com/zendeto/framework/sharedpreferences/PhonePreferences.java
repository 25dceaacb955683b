package com.zendeto.framework.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Device-level values: an id and a key made once on first use and kept, plus the request step and cert serial. */
public final class PhonePreferences extends SharedPreferencesBean {

    @Override
    protected SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("phone", Context.MODE_PRIVATE);
    }

    private String getOrCreate(String key) {
        String v = getString(key);
        if (v.isEmpty()) {
            v = UUID.randomUUID().toString().replace("-", "");
            commitStr(key, v);
        }
        return v;
    }

    public String getPhoneSn() {
        return getOrCreate("phoneSn");
    }

    public String getBaseSK() {
        return getOrCreate("baseSK");
    }

    public int getStepId() {
        return sp().getInt("stepId", 0);
    }

    public String getCertSn() {
        return getString("certSn");
    }
}
