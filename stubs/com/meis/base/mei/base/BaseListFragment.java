// Stand-in for MeiBase's list fragment (not served): a RecyclerView with its adapter, filled page by page
// from the page request (page 1 replaces, later pages append when paging is on), with an empty view.
package com.meis.base.mei.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meis.base.mei.entity.Result;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class BaseListFragment<T> extends BaseFragment {

    /** The states of showState(int). */
    public static final int STATE_CONTENT = 4, STATE_EMPTY = 6;

    private RecyclerView list;
    private BaseQuickAdapter<T, ?> listAdapter;
    private View emptyView;
    private int page;
    private boolean loading;
    private boolean lastPageEmpty;
    private final CompositeDisposable requests = new CompositeDisposable();

    public BaseQuickAdapter<T, ?> getAdapter() {
        return null;
    }

    public RecyclerView getRecyclerView() {
        return null;
    }

    /** The request of a page; pages count from 1. */
    public Observable<Result<List<T>>> getListObservable(int page) {
        return Observable.empty();
    }

    /** Whether scrolling to the end loads the next page. */
    public boolean canLoadMore() {
        return false;
    }

    public boolean canPullToRefresh() {
        return false;
    }

    public boolean isLazyLoad() {
        return true;
    }

    public boolean P0() {
        return false;
    }

    public boolean R0() {
        return false;
    }

    @Override
    public void initView() {
        initEmptyView();
        list = getRecyclerView();
        listAdapter = getAdapter();
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        list.setAdapter(listAdapter);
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

    /** Whether the empty view shows while the list has no rows. */
    public boolean isEmptyViewEnabled() {
        return true;
    }

    /** Before the list is set up: where a subclass sets its empty view. */
    public void initEmptyView() {
    }

    /** Inflates the empty view that shows while the list has no rows. */
    public View setEmptyLayout(int layoutRes) {
        ViewGroup parent = list != null && list.getParent() instanceof ViewGroup ? (ViewGroup) list.getParent()
                : (ViewGroup) getView();
        emptyView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        return emptyView;
    }

    /** The empty view. */
    public View getEmptyView() {
        return emptyView;
    }

    /** 4 shows the rows, 6 the empty view when there are none. */
    public void showState(int state, Object... args) {
        if (listAdapter != null) {
            listAdapter.setEmptyView(state == STATE_EMPTY && isEmptyViewEnabled() ? getEmptyView() : null);
        }
    }

    @Override
    public void onLazyInitView() {
        loadPage(1);
    }

    @Override
    public void initData() {
        reload();
    }

    /** Page 1 again. */
    public void reload() {
        loadPage(1);
    }

    /** Loads the page into the list. */
    public void loadPage(int page) {
        loading = true;
        requests.add(getListObservable(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loading = false;
                    this.page = page;
                    onDataLoaded(page, result);
                }, error -> {
                    loading = false;
                    showState(STATE_EMPTY);
                }));
    }

    public void onDataLoaded(int page, Result<List<T>> result) {
        List<T> rows = result == null || result.data == null ? new ArrayList<>() : new ArrayList<>(result.data);
        lastPageEmpty = rows.isEmpty();
        if (page == 1) {
            listAdapter.setNewData(rows);
        } else if (!rows.isEmpty()) {
            listAdapter.addData(rows);
        }
        showState(listAdapter.getData().isEmpty() ? STATE_EMPTY : STATE_CONTENT);
    }

    @Override
    public void onDestroyView() {
        requests.clear();
        super.onDestroyView();
    }
}
