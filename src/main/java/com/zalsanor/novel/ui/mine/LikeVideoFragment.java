/*
 * Shows a paged two-column grid of video items on top of BaseListFragment, which drives loading
 * through getListObservable and the adapter supplied here. Each page comes from ApiService as a
 * JSON string, and mapToResult parses it into a Result holding the item list. The first page loads
 * when the fragment is lazily initialised, and later pages come from load-more and
 * pull-to-refresh, which are both switched on. Tapping an item opens VideoPlayActivity with the
 * whole current list and the tapped position.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.ListVideo;
import com.zalsanor.novel.bean.MoreMeVideoList;
import com.zalsanor.novel.ui.custom.Divider2ItemDecoration;
import com.zalsanor.novel.video.VideoPlayActivity;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;

import java.util.List;

public class LikeVideoFragment extends BaseListFragment<ListVideo.DataBean> {
    public RecyclerView recyclerView;

    public ListAdapter adapter;

    public static LikeVideoFragment newInstance() {
        return new LikeVideoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_video;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public void onLazyInitView() {
        loadPage(1);
    }

    @Override
    public void initView() {
        setEmptyLayout(R.layout.empty_feed);
        super.initView();
    }

    @Override
    public MeiBaseAdapter<ListVideo.DataBean> getAdapter() {
        adapter = new ListAdapter(R.layout.lxd_minevideo_item1, null);
        // The lambda's adapter parameter shadows the field. Every item currently loaded is packed
        // into MoreMeVideoList, so the player gets the full list along with the tapped index, for
        // example position 3 of 10.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            MoreMeVideoList moreMeVideoList = new MoreMeVideoList();
            moreMeVideoList.setDataList(adapter.getData());
            Intent intent = new Intent(mActivity, VideoPlayActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("moreMeList", moreMeVideoList);
            mActivity.startActivity(intent);
        });
        return adapter;
    }


    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new Divider2ItemDecoration(getActivity()));
        return recyclerView;
    }

    @Override
    public Observable<Result<List<ListVideo.DataBean>>> getListObservable(int pageNum) {
        return mapToResult(ApiService.getInstance().getUserVideoListObservable("", pageNum));
    }

    private Observable<Result<List<ListVideo.DataBean>>> mapToResult(Observable<String> ob) {
        // This one Result is created once per observable and is filled in again by every JSON
        // string that the observable emits.
        Result<List<ListVideo.DataBean>> result = new Result<>();
        return ob.map(json -> parseResult(result, json));
    }

    public static Result parseResult(Result result, String json) throws Exception {
        // TextUtils.isEmpty covers null as well as an empty string. In either case, or when
        // parsing throws, the result comes back with its data unchanged.
        if (!TextUtils.isEmpty(json)) {
            try {
                ListVideo response = ParseJsonUtils.fromJson(json, ListVideo.class);
                result.data = response.getData();
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public boolean canPullToRefresh() {
        return true;
    }
}
