/*
 * Shows a pageable, pull-to-refresh list of one user's fans on top of BaseListFragment.
 * newInstance stores the user id in the arguments, and initView reads it back before calling
 * super.initView(). getListObservable then requests each page for that id and maps the raw string
 * response through FansResultMapper. A row click opens FriendsDetailsActivity for that fan, and a
 * follow-button click sends toggleFollow with a FollowCallback holding this fragment and the
 * clicked view.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsanor.novel.bean.FansList;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;
import app.core.base.ui.mine.FansResultMapper;
import app.core.base.ui.mine.FollowCallback;

import java.util.List;

public class FansFragment extends BaseListFragment<FansList.DataBean> {
    public RecyclerView recyclerView;
    public FansListAdapter adapter;

    public String userId;

    /**
     * Static access to the fragment's mActivity for code outside this class.
     */
    public static FragmentActivity getHostActivity(FansFragment fragment) {
        return fragment.mActivity;
    }

    @Override
    public int getLayoutId() {
        return com.zalsanor.novel.R.layout.fragment_focus;
    }

    /**
     * Looks up the list view and gives it a vertical LinearLayoutManager each time it is called.
     */
    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = (RecyclerView) findViewById(com.zalsanor.novel.R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        return recyclerView;
    }

    @Override
    public void initView() {
        // With no arguments, the method returns before super.initView() runs. With a non-empty user_id,
        // the empty-view title switches to the author wording.
        View view = setEmptyLayout(com.zalsanor.novel.R.layout.empty_feed_list);
        TextView textView = view.findViewById(com.zalsanor.novel.R.id.emptyTitle);
        // getArguments() is null when the fragment was created without setArguments, as
        // newInstance does.
        if (getArguments() == null) {
            return;
        }

        // userId is also the id that getListObservable(page) requests each page for.
        userId = getArguments().getString("user_id");
        if (!TextUtils.isEmpty(userId)) {
            textView.setText("该作者还没有粉丝~");
        }

        super.initView();
    }

    @Override
    public MeiBaseAdapter<FansList.DataBean> getAdapter() {
        adapter = new FansListAdapter(com.zalsanor.novel.R.layout.fans_item, null);
        // Child clicks come from the follow button registered in FansListAdapter.convert. Rows
        // whose fans entry is null are ignored.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            //关注或取消关注
            FansList.DataBean dataBean = (FansList.DataBean) adapter.getData().get(position);
            if (dataBean.getFans() != null) {
                ApiService.getInstance()
                        .toggleFollow(dataBean.getFans().getId(), new FollowCallback(FansFragment.this, view));
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //跳转到作者详情页面
            FansList.DataBean dataBean = (FansList.DataBean) adapter.getData().get(position);
            if (dataBean.getFans() != null) {
                // The fan id is appended to an empty string so the extra is stored as a String.
                mActivity.startActivity(new Intent(mActivity, FriendsDetailsActivity.class)
                        .putExtra("USER_ID", dataBean.getFans().getId() + ""));
            }
        });
        return adapter;
    }

    @Override
    public boolean canPullToRefresh() {
        return true;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public Observable<Result<List<FansList.DataBean>>> getListObservable(int page) {
        // Requests the given page for the userId read in initView.
        return toResultObservable(ApiService.getInstance().getUserFansObservable(userId, page));
    }

    public static FansFragment newInstance(int refresh, String userId) {
        // Stores the refresh value under "refresh" and the user id under "user_id"; initView reads
        // "user_id".
        Bundle bundle = new Bundle();
        bundle.putInt("refresh", refresh);
        bundle.putString("user_id", userId);
        FansFragment fragment = new FansFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private Observable<Result<List<FansList.DataBean>>> toResultObservable(final Observable<String> fansResult) {
        // The single Result created here is passed to the mapper for this observable.
        final Result<List<FansList.DataBean>> result = new Result<>();
        return fansResult.map(new FansResultMapper(result));
    }

    /**
     * Fills result.data from a FansList JSON response and returns the same object. An empty
     * response or a parse failure leaves result.data as it was.
     */
    public static Result parseResult(Result result, String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            try {
                FansList fansBean = ParseJsonUtils.fromJson(response, FansList.class);
                result.data = fansBean.getData();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
