/*
 * RxJava mapping step that parses a like-list JSON string into the constructor's Result and emits
 * that same instance.
 */
package app.novel.core.ui.mine.notice;

import com.zalsanor.novel.ui.mine.notice.LoveListFragment;
import com.meis.base.mei.entity.Result;

import io.reactivex.functions.Function;

public final class LoveResultMapper implements Function<String, Result> {
    /**
     * Shared across applies, so each emission returns the same, refilled object.
     */
    private final Result result;

    public LoveResultMapper(Result result) {
        this.result = result;
    }

    @Override
    public Result apply(String json) throws Exception {
        LoveListFragment.parseLoveList(result, json);
        return result;
    }
}
