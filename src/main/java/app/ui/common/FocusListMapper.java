/*
 * An RxJava map step from one page's raw JSON to the list fragment's Result, with
 * FocusFragment.parseFocusList doing the parsing.
 */
package app.ui.common;

import com.zalsanor.novel.bean.FocusList;
import com.zalsanor.novel.ui.mine.FocusFragment;
import com.meis.base.mei.entity.Result;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Turns one page of the follow list (the raw JSON) into the Result the list fragment pages with.
 * It fills the Result given at construction and returns that same instance.
 */
public final class FocusListMapper implements Function<String, Result<List<FocusList.DataBean>>> {
    private final Result<List<FocusList.DataBean>> result;

    public FocusListMapper(Result<List<FocusList.DataBean>> result) {
        this.result = result;
    }

    @Override
    public Result<List<FocusList.DataBean>> apply(String response) throws Exception {
        // Every page fills and returns the same Result object, so a Result kept from an earlier
        // page changes too. An exception thrown here reaches the stream as an error.
        FocusFragment.parseFocusList(result, response);
        return result;
    }
}
