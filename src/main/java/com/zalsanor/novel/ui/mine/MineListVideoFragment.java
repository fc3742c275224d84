/*
 * Lists a user's published videos as a two-column paged grid. When no id is given, or the id is
 * the signed-in user's own, it offers an upload entry both in the empty view and as a list footer.
 * Uploading checks login, then asks for storage permission, then opens a single-video gallery
 * pick; onActivityResult forwards the picked file's path and size to PublishVideoActivity.
 * initEmptyView reads userId from the "user_id" argument and turns a missing value into "".
 * getListObservable and onDataLoaded depend on that having happened first.
 */
package com.zalsanor.novel.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.ListVideo;
import com.zalsanor.novel.bean.MoreMeVideoList;
import com.zalsanor.novel.ui.custom.Divider3ItemDecoration;
import com.zalsanor.novel.video.VideoPlayActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import app.novel.core.ui.mine.PictureImageEngineProvider;
import app.event.ToastUtils2;
import app.permission.request.PermissionRequester;

import java.util.List;

@SuppressLint("ValidFragment")
public class MineListVideoFragment extends BaseListFragment<ListVideo.DataBean> {

	public RecyclerView recyclerView;

	public MineListAdapter adapter;

	public String userId;

	public static MineListVideoFragment newInstance(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		MineListVideoFragment fragment = new MineListVideoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Returns true after starting LoginActivity when nobody is logged in, so the caller stops;
	 * false means the caller may go on.
	 */
	private boolean redirectToLoginIfNeeded() {
		if (!UserManager.getInstance().isLoggedIn()) {
			startActivity(new Intent(getContext(), LoginActivity.class));
			return true;
		}
		return false;
	}

	private void openVideoPicker() {
		PermissionRequester permissionRequester = new PermissionRequester(this);
		// The subscriber receives a single granted flag for both storage permissions together, and
		// the gallery opens only when that flag is true.
		permissionRequester.request(
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				.subscribe(granted -> {
					if (granted) {
						// Opens a single-selection video gallery with preview, limited to 60
						// seconds; 188 is the request code that onActivityResult checks for.
						PictureSelector.create(this)
								.openGallery(PictureMimeType.ofVideo())
								.loadImageEngine(PictureImageEngineProvider.getEngine())
								.selectionMode(PictureConfig.SINGLE)
								.previewVideo(true)
								.videoMaxSecond(60)
								.forResult(188);
					} else {
						// A denial only shows a toast; nothing asks again.
						ToastUtils2.show(getActivity(), "请允许文件读写权限");
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_minemyideo;
	}

	@Override
	public void initEmptyView() {
		View emptyView = setEmptyLayout(R.layout.empty_feed);
		// With no arguments the method returns early, skipping the empty-view button setup and
		// super.initEmptyView.
		if (getArguments() == null) {
			return;
		}
		userId = getArguments().getString("user_id");
		// A null or empty id becomes "", so the equals checks below and in onDataLoaded need no
		// null check.
		if (TextUtils.isEmpty(userId)) {
			userId = "";
		}
		TextView emptyTitle = emptyView.findViewById(R.id.emptyTitle);
		emptyTitle.setText("要发布点内容才能配得上视频达人的称号呀~");
		View emptyBtn = emptyView.findViewById(R.id.emptyBtn);
		// The upload button shows for "" or for an id equal to UserManager's getUserId(), and is
		// hidden for any other author's id.
		if (userId.equals("") || userId.equals(UserManager.getInstance().getUserId())) {
			emptyBtn.setVisibility(View.VISIBLE);
		} else {
			emptyBtn.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden; a click checks login first and
		// only then asks for permissions.
		emptyBtn.setOnClickListener(v -> {
			if (redirectToLoginIfNeeded()) {
				return;
			}
			openVideoPicker();
		});
		super.initEmptyView();
	}

	@Override
	public MeiBaseAdapter<ListVideo.DataBean> getAdapter() {
		adapter = new MineListAdapter(R.layout.likevideo_item, null);
		adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view1, position) -> {
			MoreMeVideoList videoList = new MoreMeVideoList();
			videoList.setDataList(adapter1.getData());
			Intent intent = new Intent(getContext(), VideoPlayActivity.class);
			intent.putExtra("position", position);
			// Unlike the liked-videos grid, this intent also sends is_publish=true and passes the
			// list under moreMeList.
			intent.putExtra("is_publish", true);
			intent.putExtra("moreMeList", videoList);
			startActivity(intent);
		});
		return adapter;
	}

	@Override
	public RecyclerView getRecyclerView() {
		recyclerView = findViewById(R.id.rv);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		recyclerView.addItemDecoration(new Divider3ItemDecoration(getActivity()));
		return recyclerView;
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
	public Observable<Result<List<ListVideo.DataBean>>> getListObservable(int page) {
		return mapResult(ApiService.getInstance()
				.getUserVideoListObservable(userId, page));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and results for any request code other than the picker's 188.
		if (resultCode != Activity.RESULT_OK || requestCode != 188) {
			return;
		}
		List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
		if (medias == null || medias.isEmpty()) {
			return;
		}
		String path;
		// Below Android Q the item's getPath is used, and from Q on its getAndroidQToPath; an
		// empty path ends the method here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			path = medias.get(0).getPath();
		} else {
			path = medias.get(0).getAndroidQToPath();
		}
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Intent intent = new Intent(getActivity(), PublishVideoActivity.class);
		intent.putExtra("video_path", path);
		// Only the first item is used, which fits the single-selection mode set in
		// openVideoPicker.
		intent.putExtra("video_width", medias.get(0).getWidth());
		intent.putExtra("video_height", medias.get(0).getHeight());
		startActivity(intent);
	}

	@Override
	public void onDataLoaded(int pageNum, Result<List<ListVideo.DataBean>> data) {
		super.onDataLoaded(pageNum, data);
		// The footer is added once: only for page 1, and only when there is no footer yet, so
		// reloading page 1 does not add a second one.
		if (pageNum != 1 || adapter.getFooterLayoutCount() >= 1) {
			return;
		}
		// Same ownership rule as the empty-view button: another author's list gets no upload
		// footer.
		if (!userId.equals("") && !userId.equals(UserManager.getInstance().getUserId())) {
			return;
		}
		View footerView = LayoutInflater.from(getActivity())
				.inflate(R.layout.footer_mine_works_list, recyclerView, false);
		View uploadButton = footerView.findViewById(R.id.tv_upload);
		uploadButton.setOnClickListener(v -> openVideoPicker());
		adapter.addFooterView(footerView);
	}

	private Observable<Result<List<ListVideo.DataBean>>> mapResult(Observable<String> observable) {
		// A single Result is shared by every emission of this observable, and each emission
		// overwrites its data.
		Result<List<ListVideo.DataBean>> result = new Result<>();
		return observable.map(data -> parseResult(result, data));
	}

	/**
	 * An empty response leaves data unchanged; a JSON failure is rethrown into the Observable's
	 * error path.
	 */
	public static Result parseResult(Result result, String data) throws Exception {
		if (!TextUtils.isEmpty(data)) {
			try {
				result.data = ParseJsonUtils.fromJson(data, ListVideo.class).getData();
				return result;
			} catch (Exception e) {
				throw e;
			}
		}
		return result;
	}

}
