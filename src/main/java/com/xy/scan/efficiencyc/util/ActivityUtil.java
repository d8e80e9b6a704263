/*
 * A process-wide list of open activities, held by the single enum constant and filled by callers
 * through add and remove.
 */
package com.xy.scan.efficiencyc.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that all of them can be finished at once.
 */
public enum ActivityUtil {
    INSTANCE;

    private final List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void popAllActivity() {
        // Looping over a copy lets the list change while the activities finish. clear then drops
        // every entry.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
