/*
 * An RxJava map step for the fans list: apply hands the raw response to FansFragment.parseResult
 * and returns the Result it holds. Reusing one mapper therefore writes every page into one shared
 * object.
 */
package app.core.base.ui.mine;

import com.zalsanor.novel.bean.FansList;
import com.zalsanor.novel.ui.mine.FansFragment;
import com.meis.base.mei.entity.Result;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Turns one page of the fans list (the raw JSON) into the Result the list fragment pages with.
 * It fills the Result given at construction and returns that same instance.
 */
public final class FansResultMapper implements Function<String, Result<List<FansList.DataBean>>> {
    private final Result<List<FansList.DataBean>> result;

    public FansResultMapper(Result<List<FansList.DataBean>> result) {
        this.result = result;
    }

    @Override
    public Result<List<FansList.DataBean>> apply(String response) throws Exception {
        FansFragment.parseResult(result, response);
        return result;
    }
}
