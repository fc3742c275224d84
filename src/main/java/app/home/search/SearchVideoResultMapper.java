/*
 * RxJava mapping step for video search. apply casts the value to String and lets
 * SearchVideoListFragment.parseVideoList fill the Result held by this object. It returns that same
 * Result instance for every emission.
 */
package app.home.search;

import com.zalsanor.novel.ui.home.search.SearchVideoListFragment;
import com.meis.base.mei.entity.Result;

import io.reactivex.functions.Function;

public final class SearchVideoResultMapper
        implements Function {
  private final Result result;

  public SearchVideoResultMapper(Result result) {
    this.result = result;
  }

  @Override
  public final Object apply(Object value) throws Exception {
      SearchVideoListFragment.parseVideoList(this.result, (String)value);
    return this.result;
  }
}
