/*
 * Single, lazily created manager that tells the server a category of notifications has been read.
 * The four constants name the notice categories. The server's reply is ignored on both success and
 * failure.
 */
package app.novel.core.ui.mine.notice;

import com.zalsanor.novel.bean.BaseData;

import com.app.core.api.ApiService;
import com.vise.xsnow.http.callback.ACallback;

public class NoticeActionManager {
    public static NoticeActionManager instance;
    public static final String PRAISE_TYPE = "praise";
    public static final String COMMENT_TYPE = "comment";
    public static final String FOLLOW_TYPE = "follow";
    public static final String NOTICE_TYPE = "notice";

    public static NoticeActionManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (NoticeActionManager.class) {
                if (instance == null) {
                    instance = new NoticeActionManager();
                }
            }
        }
        return instance;
    }

    public void sendNotice(String type) {
        // Fire-and-forget: both outcomes are empty, so a failure is neither retried nor reported.
        ApiService.getInstance().markNotificationRead(type, new ACallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }
}
