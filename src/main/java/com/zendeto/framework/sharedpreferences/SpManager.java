/*
 * Single access point for the preference groups. PhonePreferences is one object owned by the eager
 * singleton, user preferences come from UserPreferences' own getInstance, and the raw "user" file
 * can be opened for a given Context.
 */
package com.zendeto.framework.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpManager {
    private static final SpManager INSTANCE = new SpManager();
    private final PhonePreferences phonePreferences = new PhonePreferences();

    private SpManager() {
    }

    public static SpManager getInstance() {
        return INSTANCE;
    }

    public UserPreferences getUserPreferences() {
        return UserPreferences.getInstance();
    }

    /**
     * Overloads the typed getter: with a Context it returns the platform SharedPreferences for the
     * same "user" file name, not the wrapper.
     */
    public SharedPreferences getUserPreferences(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public PhonePreferences getPhonePreferences() {
        return phonePreferences;
    }
}
