/*
 * RxJava mapping step that parses a notice-list JSON string into the constructor's Result and
 * emits that same instance.
 */
package app.novel.core.ui.mine.notice;

import com.zalsanor.novel.ui.mine.notice.NoticeListFragment;
import com.meis.base.mei.entity.Result;

import io.reactivex.functions.Function;

public final class NoticeResultMapper implements Function<String, Result> {
    /**
     * Every apply fills and returns this single object, so emissions share it.
     */
    private final Result result;

    public NoticeResultMapper(Result result) {
        this.result = result;
    }

    @Override
    public Result apply(String json) throws Exception {
        NoticeListFragment.parseNoticeList(result, json);
        return result;
    }
}
