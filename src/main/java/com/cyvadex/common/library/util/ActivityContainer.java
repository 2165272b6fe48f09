package com.cyvadex.common.library.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, in the order they were created. BaseActivity adds each one in
 * onCreate and removes it in onDestroy.
 */
public class ActivityContainer {

    private static ActivityContainer instance;

    private final List<Activity> activityList = new ArrayList<Activity>();

    private ActivityContainer() {
    }

    public static synchronized ActivityContainer getInstance() {
        if (instance == null) {
            instance = new ActivityContainer();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void remove(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * True when an activity of class cls is open.
     */
    public boolean selectActivity(Class<?> cls) {
        for (Activity activity : activityList) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every open activity.
     */
    public void exit() {
        List<Activity> list = new ArrayList<Activity>(activityList);
        activityList.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the open activities of class cls.
     */
    public void exit(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity.getClass() == cls) {
                activityList.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
