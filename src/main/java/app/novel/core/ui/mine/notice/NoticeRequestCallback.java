/*
 * Request callback tied to a notice list fragment; both success and failure do nothing, and the
 * fragment is only held as a reference.
 */
package app.novel.core.ui.mine.notice;

import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.ui.mine.notice.NoticeListFragment;

import com.vise.xsnow.http.callback.ACallback;

public class NoticeRequestCallback extends ACallback<BaseData> {
    /**
     * Kept for as long as this callback lives, though neither handler reads it.
     */
    public final NoticeListFragment fragment;

    @Override
    public void onFail(int code, String message) {
    }

    public NoticeRequestCallback(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseData baseData) {
    }
}
