// Stand-in for MeiBase's multi-type list fragment (not served): like BaseListFragment, with a
// BaseMultiAdapter in field mAdapter and getPageSize() for the page size.
package com.meis.base.mei.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.meis.base.mei.adapter.BaseMultiAdapter;
import com.meis.base.mei.entity.Result;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class BaseMultiListFragment<T extends MultiItemEntity> extends BaseFragment {

    public BaseMultiAdapter<T> mAdapter;
    private RecyclerView list;
    private View emptyView;
    private int page;
    private boolean loading;
    private boolean lastPageEmpty;
    private final CompositeDisposable requests = new CompositeDisposable();

    public BaseMultiAdapter<T> getAdapter() {
        return null;
    }

    public RecyclerView getRecyclerView() {
        return null;
    }

    /** The page size. */
    public int getPageSize() {
        return 10;
    }

    public Observable<Result<List<T>>> getListObservable(int page) {
        return Observable.empty();
    }

    public boolean canLoadMore() {
        return false;
    }

    public boolean canPullToRefresh() {
        return false;
    }

    public boolean H0() {
        return false;
    }

    public boolean P0() {
        return false;
    }

    public boolean S0() {
        return false;
    }

    @Override
    public void initView() {
        list = getRecyclerView();
        mAdapter = getAdapter();
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (canLoadMore() && !loading && !lastPageEmpty && page > 0 && !recyclerView.canScrollVertically(1)) {
                    loadPage(page + 1);
                }
            }
        });
        super.initView();
    }

    /** The empty view that shows while the list has no rows. */
    public View setEmptyLayout(int layoutRes) {
        emptyView = getLayoutInflater().inflate(layoutRes, (android.view.ViewGroup) list.getParent(), false);
        return emptyView;
    }

    /** 4 shows the rows, 6 the empty view when there are none. */
    public void showState(int state, Object... args) {
        if (mAdapter != null) {
            mAdapter.setEmptyView(state == BaseListFragment.STATE_EMPTY ? emptyView : null);
        }
    }

    @Override
    public void onLazyInitView() {
        loadPage(1);
    }

    /** Page 1 again. */
    public void reload() {
        loadPage(1);
    }

    /** Before a page loads, with the number of rows it may add. */
    public void r(int rows) {
    }

    public void loadPage(int page) {
        loading = true;
        requests.add(getListObservable(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loading = false;
                    this.page = page;
                    onDataLoaded(page, result);
                }, error -> loading = false));
    }

    public void onDataLoaded(int page, Result<List<T>> result) {
        List<T> rows = result == null || result.data == null ? new ArrayList<>() : new ArrayList<>(result.data);
        lastPageEmpty = rows.isEmpty();
        if (page == 1) {
            mAdapter.setNewData(rows);
        } else if (!rows.isEmpty()) {
            mAdapter.addData(rows);
        }
        showState(mAdapter.getData().isEmpty() ? BaseListFragment.STATE_EMPTY : BaseListFragment.STATE_CONTENT);
    }

    @Override
    public void onPause() {
        onSupportInvisible();
        super.onPause();
    }

    /** When the fragment pauses. */
    public void onSupportInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onSupportVisible();
    }

    /** When the fragment resumes. */
    public void onSupportVisible() {
    }

    @Override
    public void onDestroyView() {
        requests.clear();
        super.onDestroyView();
    }
}
