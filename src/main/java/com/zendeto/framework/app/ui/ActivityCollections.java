package com.zendeto.framework.app.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities in start order; the last one is on top. */
public final class ActivityCollections {
    private static ActivityCollections instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityCollections() {
    }

    public static synchronized ActivityCollections getInstance() {
        if (instance == null) instance = new ActivityCollections();
        return instance;
    }

    public static ActivityCollections createInstance() {
        return getInstance();
    }

    public void add(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public Activity topActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public int count(String simpleName) {
        int n = 0;
        for (Activity a : activities) if (a.getClass().getSimpleName().equals(simpleName)) n++;
        return n;
    }

    /** Finishes every open activity named simpleName (exclude false) or not so named (exclude true). */
    private void finishWhere(String simpleName, boolean exclude) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass().getSimpleName().equals(simpleName) != exclude) {
                activities.remove(a);
                a.finish();
            }
        }
    }

    public void removeActivityAll(String simpleName) {
        finishWhere(simpleName, false);
    }

    public void removeAllActivityExclude(String simpleName) {
        finishWhere(simpleName, true);
    }

    public void destroy() {
        for (Activity a : new ArrayList<>(activities)) a.finish();
        activities.clear();
    }
}
