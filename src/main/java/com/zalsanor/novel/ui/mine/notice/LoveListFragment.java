/*
 * Shows the paged list of likes the user received, and a tap on a row opens the liked video.
 * getListObservable turns a page number into an ApiService request, and mapResult passes the JSON
 * string through a LoveResultMapper. parseLoveList is a static helper that fills a Result from
 * such a string. A row tap reads the row's news entry and passes its video id to playVideo.
 * playVideo fetches that video's details and either starts VideoPlayActivity from the host
 * activity or shows a toast when the server reports failure.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.MessageLoveList;
import com.zalsanor.novel.bean.VideoInfo;
import com.zalsanor.novel.video.VideoPlayActivity;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;
import app.novel.core.ui.mine.notice.LoveResultMapper;
import app.event.ToastUtils2;
import com.app.core.api.ApiCallback;

import java.util.List;
import java.util.Objects;

public class LoveListFragment extends BaseListFragment<MessageLoveList.DataBean> {
    /**
     * Assigned when getAdapter builds it. The click listener reads rows through its own adapter
     * argument, not through this field.
     */
    public MessageLoveListAdapter adapter;
    public RecyclerView recyclerView;

    public static LoveListFragment newInstance() {
        return new LoveListFragment();
    }

    /**
     * Exposes the base fragment's mActivity; the video-info callback uses it to start the player.
     */
    public static FragmentActivity getHostActivity(LoveListFragment fragment) {
        return fragment.mActivity;
    }

    @Override
    public boolean canPullToRefresh() {
        return false;
    }

    @Override
    public void onLazyInitView() {
        // The list starts at page 1, and this is the only loadPage call in this class.
        loadPage(1);
    }

    @Override
    public void initView() {
        // Setting the empty layout first means it is already in place when super.initView() runs.
        setEmptyLayout(com.zalsanor.novel.R.layout.empty_love_list);
        super.initView();
    }

    @Override
    public MeiBaseAdapter<MessageLoveList.DataBean> getAdapter() {
        adapter = new MessageLoveListAdapter(com.zalsanor.novel.R.layout.item_message_love, null);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            // The lambda's adapter argument shadows the field. The tapped row is cast back to a
            // DataBean and its news entry is read; a row without news does nothing on tap.
            MessageLoveList.DataBean.DateBean.NewsBean data = ((MessageLoveList.DataBean) adapter.getData().get(position))
                    .getData().getNews();
            if (data == null) {
                return;
            }
            playVideo(data.getVideo_id());
        });
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = (RecyclerView) findViewById(com.zalsanor.novel.R.id.recycler);
        // Disabling change animations on the next line stops rows from cross-fading when one is
        // updated in place. requireNonNull throws if the view has no item animator.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return com.zalsanor.novel.R.layout.fragment_list_search_video;
    }

    @Override
    public Observable<Result<List<MessageLoveList.DataBean>>> getListObservable(int page) {
        // Each call issues a new request for the given page, and the raw string response goes
        // through mapResult.
        Observable<String> data = ApiService.getInstance().getPraiseListObservable(page);
        return mapResult(data);
    }

    private Observable<Result<List<MessageLoveList.DataBean>>> mapResult(Observable<String> observable) {
        // A new Result is created for each request and handed to the mapper. The raw Observable
        // cast lets the mapped stream be returned under the declared generic type without a
        // compile-time check.
        Result<List<MessageLoveList.DataBean>> result = new Result<>();
        return (Observable) observable
                .map(new LoveResultMapper(result));
    }

    public static Result parseLoveList(Result result, String json) throws Exception {
        // An empty or null JSON string returns the Result unchanged. A parse failure is caught, so
        // result.data keeps whatever it already held, for example null on a fresh Result.
        if (!TextUtils.isEmpty(json)) {
            try {
                MessageLoveList loveListData = ParseJsonUtils.fromJson(json, MessageLoveList.class);
                result.data = loveListData.getData();
            } catch (Exception e) {

            }
        }
        return result;
    }

    private void playVideo(String id) {
        // An empty or null id ends here and no request is made. Otherwise the id is read as a
        // decimal number, so "42" becomes 42.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        int videoId = Integer.parseInt(id);

        ApiService.getInstance().getVideoInfo(videoId, new ApiCallback<BaseData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseData<VideoInfo> result) {
                // On a true status the VideoInfo goes under the "hotdataList" extra and the player
                // is started from the host activity. Otherwise the server's message is shown as a
                // toast.
                if (result.isStatus()) {
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    intent.putExtra("hotdataList", result.getData());
                    getHostActivity(LoveListFragment.this).startActivity(intent);
                } else {
                    ToastUtils2.show(getContext(), result.getMessage());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed call shows its failure message as a toast.
                ToastUtils2.show(getContext(), msg);
            }
        });
    }

}
