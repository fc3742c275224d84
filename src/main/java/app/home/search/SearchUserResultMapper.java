/*
 * RxJava mapping step for user search. apply casts the value to String and lets
 * SearchUserListFragment.parseResult fill the Result held by this object. It returns that same
 * Result instance for every emission.
 */
package app.home.search;

import com.zalsanor.novel.ui.home.search.SearchUserListFragment;
import com.meis.base.mei.entity.Result;

import io.reactivex.functions.Function;

public final class SearchUserResultMapper
        implements Function {
  private final Result result;

  public SearchUserResultMapper(Result result) {
    this.result = result;
  }

  @Override
  public final Object apply(Object value) throws Exception {
     SearchUserListFragment.parseResult(this.result, (String)value);
    return this.result;
  }
}
