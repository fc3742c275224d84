/*
 * One shared instance handles opening a jump task; open only shows a short toast on the given
 * activity and starts no screen or request.
 */
package lib.app.core.manager;

import android.app.Activity;

import app.event.ToastUtils2;

/**
 * The wallet's "jump" tasks (type 4), which lead into a partner's task wall. The wall is not part
 * of this build, so opening it tells the user there is no task to jump to.
 */
public class TaskJumpManager {

    private static final TaskJumpManager INSTANCE = new TaskJumpManager();

    public static TaskJumpManager getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity) {
        ToastUtils2.show(activity, "暂无可跳转的任务");
    }
}
