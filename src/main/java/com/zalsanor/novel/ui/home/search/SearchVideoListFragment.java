/*
 * Shows video search results in a three-column grid. Each search stores its term and loads page 1
 * from the API, whose JSON string reply is parsed into a list of VideoInfo. The class overrides
 * BaseListFragment hooks: getAdapter and getRecyclerView build the list, and getListObservable
 * builds each page request from the current keyword. Paging, pull-to-refresh and the base empty
 * view are switched off. Tapping a result opens the player with the whole current list and the
 * tapped index, and updateItem inserts a single item from outside.
 */
package com.zalsanor.novel.ui.home.search;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.VideoInfo;
import com.zalsanor.novel.bean.VideoList;
import com.zalsanor.novel.ui.custom.Divider3ItemDecoration;
import com.zalsanor.novel.video.VideoPlayActivity;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;

import java.util.List;

public class SearchVideoListFragment extends BaseListFragment<VideoInfo> {

    public SearchVideoListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Starts empty, so a load run before any call to search sends an empty term.
     */
    public String keyword = "";

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    public boolean canPullToRefresh() {
        return false;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public MeiBaseAdapter<VideoInfo> getAdapter() {
        // The adapter starts with null data and is kept in a field so updateItem and the click
        // handler can reach it.
        adapter = new SearchVideoListAdapter(R.layout.likevideo_item, null);
        // The lambda parameter named adapter hides the field, so the body uses this.adapter to
        // read the fragment's list.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            VideoList videoList = new VideoList();
            // The full result list travels with the tapped index, so the player can open at, for
            // example, position 4 of 12 and still reach the other items.
            videoList.setDataList(this.adapter.getData());
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("position",position);
            intent.putExtra("searchList",videoList);
            startActivity(intent);
        });
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // getView() must be non-null here, so this works only once the fragment's view exists.
        recyclerView = getView().findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.addItemDecoration(new Divider3ItemDecoration(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public void initData() {
        // Shows the empty state first, before the base data setup runs.
        showState(STATE_EMPTY);
        super.initData();
    }

    /**
     * keyword is read by getListObservable when the request is built. Setting it first and then
     * loading page 1 makes each search start over with the new term.
     */
    public synchronized void search(String kw) {
        keyword = kw;
        loadPage(1);
    }

    @Override
    public Observable<Result<List<VideoInfo>>> getListObservable(int pageIndex) {
        // keyword is read when the request is built, so the request uses whatever search last
        // stored.
        return mapToResult(ApiService.getInstance().searchVideos(pageIndex, keyword));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_search_video;
    }

    /**
     * Does nothing until getAdapter has run. position must be a valid index in the adapter's
     * data.
     */
    public void updateItem(int position, VideoInfo vo){
        if(adapter!=null){
            showState(STATE_CONTENT);
            adapter.addData(position, vo);
            // Scrolls so the newly inserted item comes into view.
            recyclerView.smoothScrollToPosition(position);
        }
    }

    private Observable<Result<List<VideoInfo>>> mapToResult(Observable<String> observable) {
        Result<List<VideoInfo>> result = new Result<>();
        // One Result is created for each call to mapToResult and is shared by every emission of
        // the mapped stream, because parseVideoList fills it in place.
        return observable.map(string -> parseVideoList(result, string));
    }

    public static Result<List<VideoInfo>> parseVideoList(Result<List<VideoInfo>> result, String string) throws Exception {
        // A null or empty response skips parsing and returns the result unchanged.
        if (!TextUtils.isEmpty(string)) {
            try {
                VideoList videoList = ParseJsonUtils.fromJson(string, VideoList.class);
                result.data = videoList.getDataList();
            }catch (Exception e){
                // unparsable response leaves the result without data
            }
        }
        return result;
    }
}
