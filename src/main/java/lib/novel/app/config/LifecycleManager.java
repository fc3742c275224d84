/*
 * One shared instance keeps registered activities in a list; register appends without a duplicate
 * check and unregister removes one equal entry, so two registers need two unregisters.
 */
package lib.novel.app.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open, for work that must end with them.
 */
public class LifecycleManager {

    private static final LifecycleManager INSTANCE = new LifecycleManager();
    private final List<Activity> activities = new ArrayList<>();

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
