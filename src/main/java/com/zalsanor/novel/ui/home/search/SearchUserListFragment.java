/*
 * A paged list of users matching a keyword, shown in the user tab of the search screen. setKeyword
 * stores the keyword and reloads from page 1, and each page request sends the current keyword and
 * maps the raw JSON string to a Result through SearchUserResultMapper. Tapping a row opens
 * FriendsDetailsActivity with the user's id as USER_ID. Tapping the follow button calls
 * toggleFollow with a FollowButtonCallback that holds this fragment and the tapped view, and
 * updateItem can replace one row and scroll to it. Pull-to-refresh is off, loading more is on, and
 * the screen starts in the empty state.
 */
package com.zalsanor.novel.ui.home.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.SearchUserList;
import com.zalsanor.novel.bean.comment.UserEntity;
import com.zalsanor.novel.ui.mine.FriendsDetailsActivity;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;
import app.home.search.FollowButtonCallback;
import app.home.search.SearchUserResultMapper;

import java.util.List;
import java.util.Objects;

public class SearchUserListFragment extends BaseListFragment<UserEntity> {

    /**
     * Empty until the search screen passes text in through setKeyword.
     */
    public String keyword = "";
    public SearchUserListAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_search_video;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Needs the fragment's view to exist; requireNonNull throws if it doesn't.
        recyclerView =
                Objects.requireNonNull(getView()).findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator()))
                .setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public MeiBaseAdapter<UserEntity> getAdapter() {
        // Starts with no data; pages loaded by the base list fill it.
        adapter = new SearchUserListAdapter(R.layout.item_search_user, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes the adapter's current data, so it points at the tapped
                // user.
                UserEntity userEntity = (UserEntity) baseQuickAdapter.getData().get
                        (position);
                if (userEntity != null) {
                    Objects.requireNonNull(getActivity()).
                            startActivity(new Intent(getActivity(), FriendsDetailsActivity.class).
                                    putExtra("USER_ID", "" + userEntity.id));
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                UserEntity userEntity = (UserEntity) baseQuickAdapter.getData().get
                        (position);
                if (userEntity != null) {
                    // view is the tapped follow button, passed on together with this fragment to
                    // the callback.
                    ApiService.getInstance().toggleFollow(userEntity.id,
                            new FollowButtonCallback(SearchUserListFragment.this, view));
                }
            }
        });

        return adapter;
    }

    @Override
    public boolean R0() {
        return false;
    }

    /**
     * 禁止下拉刷新
     */
    @Override
    public boolean canPullToRefresh() {
        return false;
    }

    @Override
    public boolean P0() {
        return false;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public void initView() {
        // The empty state is shown before the base setup runs, so the list stays blank until a
        // keyword arrives.
        showState(STATE_EMPTY);
        super.initView();
    }

    /**
     * Each call, synchronized on this fragment, replaces the keyword and restarts at page 1.
     */
    public synchronized void setKeyword(String keyword) {
        this.keyword = keyword;
        loadPage(1);
    }

    @Override
    public Observable<Result<List<UserEntity>>> getListObservable(int page) {
        // Reads keyword when the page is requested, so a later page uses whatever keyword is
        // current at that moment.
        Observable<String> rawObservable = ApiService.getInstance().searchUsersObservable(page, keyword);
        return toResultObservable(rawObservable);
    }

    /**
     * Fills result.data when the JSON parses. Parse exceptions are swallowed, and result is
     * returned as given for empty or unparsable input.
     */
    public static Result parseResult(Result result, String
            json) throws Exception {
        if (!TextUtils.isEmpty(json)) {
            try {
                SearchUserList userList = ParseJsonUtils.fromJson(json, SearchUserList.class);
                result.data = userList.getDataList();
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    private Observable<Result<List<UserEntity>>> toResultObservable(
            Observable<String> rawObservable) {
        // A new Result is created for each page request and handed to the mapper along with the
        // raw stream.
        Result<List<UserEntity>> result = new Result<>();
        return rawObservable.map(new SearchUserResultMapper(result));
    }

    public void updateItem(int currentModifyPosition, UserEntity userEntity) {
        // 更新数据
        if (adapter != null) {
            // Switches out of any empty state first so the replaced row can be seen, then swaps
            // the item at that position and scrolls to it.
            showState(STATE_CONTENT);
            adapter.setData(currentModifyPosition, userEntity);
            recyclerView.smoothScrollToPosition(currentModifyPosition);
        }
    }

}
