/*
 * Shows the paged list of accounts a given user follows. Arguments built by newInstance carry
 * user_id, which initView reads before handing off to the base list setup. getListObservable then
 * fetches each page as a JSON string and maps it into a Result through mapToResult. Rows are drawn
 * by FocusListAdapter: tapping a row opens that user's FriendsDetailsActivity, and tapping its
 * follow button calls toggleFollow with a FocusFollowCallback. getEmptyView reads recyclerView, so
 * getRecyclerView has to have run first.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.FocusList;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;
import app.ui.common.FocusFollowCallback;
import app.ui.common.FocusListMapper;

import java.util.List;

/**
 * Paged list of the users that userId follows. It is loaded through getListObservable(page) and shown in a
 * RecyclerView of fans_item rows.
 */
public class FocusFragment extends BaseListFragment<FocusList.DataBean> {
    /**
     * Set by getRecyclerView and read by getEmptyView to get the parent the empty layout is
     * inflated against.
     */
    public RecyclerView recyclerView;
    public FocusListAdapter adapter;
    /**
     * Comes from the user_id argument and is passed to getFollowListObservable for every page.
     */
    public String userId;

    @Override
    public boolean canPullToRefresh() {
        return true;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public void initView() {
        // The returned view is the empty layout, used below to reach its title.
        View view =setEmptyLayout(R.layout.empty_attention_list);
        // Without arguments this returns before userId is read and before super.initView() runs, so
        // userId stays null.
        if (getArguments()==null)
            return;
        userId=getArguments().getString("user_id");
        // Any non-empty user_id switches the empty title to the message that this author follows
        // nobody yet.
        if (!TextUtils.isEmpty(userId)){
            TextView textView=view.findViewById(R.id.emptyTitle);
            textView.setText("该作者还没有关注任何人~");
        }
        super.initView();
    }

    @Override
    public Observable<Result<List<FocusList.DataBean>>> getListObservable(int page) {
        // The base list class supplies page on refresh and load-more, and mapToResult turns the
        // raw string response into a Result.
        return mapToResult(ApiService.getInstance().getFollowListObservable(userId,page));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    public View getEmptyView() {
        // attachToRoot is false, so the view only takes the RecyclerView parent's layout params
        // and is not added to that parent here.
        return getLayoutInflater().inflate(R.layout.empty_attention_list, (ViewGroup) recyclerView.getParent(), false);
    }

    @Override
    public MeiBaseAdapter<FocusList.DataBean> getAdapter() {
        // The adapter starts with null data, so rows come only from loaded pages. The child-click
        // listener handles taps on tvIsFocus, which FocusListAdapter registers as a child-click
        // view.
        adapter = new FocusListAdapter(R.layout.fans_item, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                FocusList.DataBean item = (FocusList.DataBean) adapter.getData().get(position);
                // Rows whose user is null are ignored, which matches FocusListAdapter drawing
                // nothing for them.
                if(item.getUser()==null)
                    return;
                // The callback receives this fragment, the row position and the tapped view.
                ApiService.getInstance().toggleFollow(item.getUser().getId(), new FocusFollowCallback(FocusFragment.this,position,view));
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                FocusList.DataBean item = (FocusList.DataBean) adapter.getData().get(position);
                if(item.getUser()==null)
                    return;
                // The numeric id is appended to an empty string because FriendsDetailsActivity
                // reads USER_ID with getStringExtra.
                mActivity.startActivity(new Intent(mActivity, FriendsDetailsActivity.class).putExtra("USER_ID",item.getUser().getId()+""));
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        return recyclerView;
    }

    /**
     * userId is stored under user_id, the key initView reads, and refresh is stored under its own
     * key.
     */
    public static FocusFragment newInstance(int refresh,String userId){
        Bundle bundle = new Bundle();
        bundle.putInt("refresh",refresh);
        bundle.putString("user_id",userId);
        FocusFragment fragment = new FocusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private Observable<Result<List<FocusList.DataBean>>> mapToResult(Observable<String> observable){
        // One Result object is made per call and handed to FocusListMapper, so every emission of
        // that stream is mapped with the same instance.
        final Result<List<FocusList.DataBean>> result = new Result<>();
        return observable.map(new FocusListMapper(result));
    }

    /**
     * A null or empty json returns result untouched. A parse exception is caught, which leaves
     * result.data as it was.
     */
    public static Result parseFocusList(Result result, String json) throws Exception{
        if(!TextUtils.isEmpty(json))
            try {
                FocusList focusList = ParseJsonUtils.fromJson(json,FocusList.class);
                result.data = focusList.getData();
            } catch (Exception e) {
            }
        return result;
    }
}
