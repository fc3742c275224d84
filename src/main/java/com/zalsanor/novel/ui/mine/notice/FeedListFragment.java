/*
 * Lists follower notifications page by page; a follow-toggle child click and a whole-row click
 * both act on that row's follower. Pages come from getListObservable as JSON strings that
 * FeedResultMapper maps into a Result. Load-more is on, pull-to-refresh is off, and reload starts
 * at page 1. The outcome of a follow request is handled by FeedFollowCallback, which receives the
 * fragment, the clicked view, the row data and the position.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.FansList;
import com.zalsanor.novel.ui.mine.FriendsDetailsActivity;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;
import app.novel.core.ui.mine.notice.FeedFollowCallback;
import app.novel.core.ui.mine.notice.FeedResultMapper;

import java.util.List;
import java.util.Objects;

public class FeedListFragment extends BaseListFragment<FansList.DataBean> {

    public RecyclerView recyclerView;
    public MessageFansListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_search_video;
    }

    public static FeedListFragment newInstance() {
        return new FeedListFragment();
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean canPullToRefresh() {
        return false;
    }

    @Override
    public void reload() {
        loadPage(1);
    }

    @Override
    public void initEmptyView() {
        setEmptyLayout(R.layout.empty_feed_list);
        super.initEmptyView();
    }

    @Override
    public MeiBaseAdapter<FansList.DataBean> getAdapter() {
        adapter = new MessageFansListAdapter(R.layout.message_fans_item, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with no follower object are skipped; otherwise the follower's id is sent to
                // toggleFollow.
                FansList.DataBean dataBean = (FansList.DataBean) adapter.getData().get(position);
                if (dataBean.getFans() != null) {
                    ApiService.getInstance().toggleFollow(dataBean.getFans().getId(), new FeedFollowCallback(FeedListFragment.this, view, dataBean, position));
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansList.DataBean dataBean = (FansList.DataBean) adapter.getData().get(position);
                if (dataBean.getFans() != null) {
                    // FriendsDetailsActivity takes the follower id as a string under "USER_ID", so
                    // the id is concatenated onto an empty string.
                    mActivity.startActivity(new Intent(getActivity(), FriendsDetailsActivity.class).putExtra("USER_ID", "" + dataBean.getFans().getId()));
                }
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public Observable<Result<List<FansList.DataBean>>> getListObservable(int pageNumber) {
        return mapResult(ApiService.getInstance().getNotificationFansObservable(pageNumber));
    }

    private Observable<Result<List<FansList.DataBean>>> mapResult(Observable<String> stringObservable) {
        // One Result is created per page request and passed to the mapper; the raw cast fits the
        // mapper's output to the declared type.
        Result result = new Result<List<FansList.DataBean>>();
        return (Observable) stringObservable.map(new FeedResultMapper(result));
    }

    /**
     * Sets result.data to the parsed follower list; empty input or a parse error returns the
     * Result unchanged.
     */
    public static Result parseResult(Result result, String jsonString) throws Exception {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                FansList fansList = ParseJsonUtils.fromJson(jsonString, FansList.class);
                result.data = fansList.getData();
            } catch (Exception ex) {
                //ignore
            }
        }
        return result;
    }

    /**
     * Static access to the adapter field, which stays null until the instance getAdapter has built
     * it.
     */
    public static MessageFansListAdapter getAdapter(FeedListFragment fragment) {
        return fragment.adapter;
    }

}
