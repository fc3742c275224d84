/*
 * Lists the videos a user has liked as a two-column paged grid, built on BaseListFragment, which
 * asks this class for the adapter, the RecyclerView and an Observable for each page. The user id
 * arrives as the "user_id" argument and is only read in initEmptyView, so that hook must run
 * before getListObservable uses userId. Each page is a JSON string parsed into LikeVideo, and its
 * data list becomes the page. Tapping a cell passes the whole loaded list and the tapped position
 * to VideoPlayActivity.
 */
package com.zalsanor.novel.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.LikeVideo;
import com.zalsanor.novel.bean.MeLikeVideoList;
import com.zalsanor.novel.ui.custom.Divider3ItemDecoration;
import com.zalsanor.novel.video.VideoPlayActivity;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;

import java.util.List;

@SuppressLint("ValidFragment")
public class MineLikeVideoFragment extends BaseListFragment<LikeVideo.DataBean> {

	public RecyclerView recyclerView;

	public MineLikeAdapter adapter;

	public String userId;

	/**
	 * Putting the id in the arguments lets it survive fragment recreation; a null id is stored as
	 * null.
	 */
	public static MineLikeVideoFragment newInstance(String userId){
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		MineLikeVideoFragment mineLikeVideoFragment = new MineLikeVideoFragment();
		mineLikeVideoFragment.setArguments(bundle);
		return mineLikeVideoFragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_minemyideo;
	}

	@Override
	public void initEmptyView() {
		View emptyView = setEmptyLayout(R.layout.empty_like);
		// With no arguments the method returns early, so userId stays null and super.initEmptyView
		// is skipped too.
		if (getArguments() == null) {
			return;
		}
		userId = getArguments().getString("user_id");
		// Only a non-empty id swaps in this author-facing empty text; an empty id keeps the text
		// from the layout.
		if (!TextUtils.isEmpty(userId)) {
			TextView emptyTitle = emptyView.findViewById(R.id.emptyTitle);
			emptyTitle.setText("该作者还没有喜欢的视频~");
		}
		super.initEmptyView();
	}

	@Override
	public MeiBaseAdapter<LikeVideo.DataBean> getAdapter() {
		adapter = new MineLikeAdapter(R.layout.likevideo_item, null);
		adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view1, position) -> {
			MeLikeVideoList videoList = new MeLikeVideoList();
			// The video screen gets every item loaded so far, not just the tapped one; position is
			// an index into that list.
			videoList.setDataList(adapter1.getData());
			Intent intent = new Intent(getContext(), VideoPlayActivity.class);
			intent.putExtra("position",position);
			intent.putExtra("moreLikeList",videoList);
			startActivity(intent);
		});
		return adapter;
	}

	@Override
	public RecyclerView getRecyclerView(){
		recyclerView = findViewById(R.id.rv);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
		recyclerView.addItemDecoration(new Divider3ItemDecoration(getActivity()));
		return recyclerView;
	}

	@Override
	public boolean canLoadMore() {
		// Paging by loading more is turned on and pull-to-refresh is turned off.
		return true;
	}

	@Override
	public boolean canPullToRefresh() {
		return false;
	}

	@Override
	public Observable<Result<List<LikeVideo.DataBean>>> getListObservable(int page) {
		// page goes to the request unchanged; mapResult turns the response string into a Result.
		return mapResult(ApiService.getInstance()
				.getUserLikeListObservable(userId, page));
	}

	private Observable<Result<List<LikeVideo.DataBean>>> mapResult(Observable<String> observable) {
		// One Result is created per observable and every emission reuses it, each overwriting its
		// data field.
		Result<List<LikeVideo.DataBean>> result = new Result<>();
		return observable.map(data -> parseResult(result, data));
	}

	/**
	 * An empty or null response returns the Result with data untouched, which is null for a fresh
	 * Result. A parse failure is rethrown, so it reaches the Observable's error path.
	 */
	public static Result parseResult(Result result, String data) throws Exception {
		if (!TextUtils.isEmpty(data)) {
			try {
				result.data = ParseJsonUtils.fromJson(data, LikeVideo.class).getData();
				return result;
			} catch (Exception e) {
				throw e;
			}
		}
		return result;
	}

}
