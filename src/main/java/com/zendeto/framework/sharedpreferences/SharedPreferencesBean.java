/*
 * Gives each preference group typed reads and immediate writes over the SharedPreferences file its
 * subclass picks. Every access goes through sp(), which looks the file up again from FwContext's
 * context, so a subclass only names the file.
 */
package com.zendeto.framework.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendeto.framework.app.content.FwContext;

/** Base of the preference groups: typed reads with defaults and immediate writes. */
public abstract class SharedPreferencesBean {

    protected abstract SharedPreferences getPreferences(Context context);

    protected SharedPreferences sp() {
        return getPreferences(FwContext.getInstance().getContext());
    }

    /**
     * A missing key reads as an empty string here, as false and 0 below, so callers test for
     * emptiness rather than null.
     */
    protected String getString(String key) {
        return sp().getString(key, "");
    }

    /**
     * commit() writes to storage before returning, unlike apply(), so a value created and stored
     * once is already persisted when the caller goes on.
     */
    protected void commitStr(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    protected boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    protected void commitBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    protected long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    protected void commitLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }
}
