/*
 * Lists comment notifications page by page and opens the commented video on tap. The base list
 * fragment is fed by getRecyclerView, getAdapter and getListObservable. Each page is fetched as a
 * JSON string observable and mapped by a CommentResultMapper into a Result that holds the item
 * list. Load-more is on, pull-to-refresh is off, and reload starts over at page 1; tapping an item
 * looks up the video by id and starts VideoPlayActivity through the host activity.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.MessageCommentList;
import com.zalsanor.novel.bean.VideoInfo;
import com.zalsanor.novel.video.VideoPlayActivity;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import app.novel.core.ui.mine.notice.CommentResultMapper;
import app.event.ToastUtils2;

import java.util.List;
import java.util.Objects;

public class CommentListFragment extends BaseListFragment<MessageCommentList.DataBean> {


    public RecyclerView recyclerView;
    public MessageCommentListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_search_video;
    }

    public static CommentListFragment newInstance() {
        return new CommentListFragment();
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
        setEmptyLayout(R.layout.empty_comment_list);
        super.initEmptyView();
    }

    @Override
    public MeiBaseAdapter<MessageCommentList.DataBean> getAdapter() {
        adapter = new MessageCommentListAdapter(R.layout.item_message_comment, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items without a news entry are ignored, so tapping them does nothing.
                MessageCommentList.DataBean messageBean = (MessageCommentList.DataBean)adapter.getData().get(position);
                MessageCommentList.DataBean.DateBean.NewsBean newsBean = messageBean.getData().getNews();
                if (newsBean == null) {
                    return;
                }
                openVideo(newsBean.getVideo_id());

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
    public Observable<Result<List<MessageCommentList.DataBean>>> getListObservable(int pageNumber) {
        return mapResult(ApiService.getInstance().getCommentNotificationObservable(pageNumber));
    }

    /**
     * A fresh Result is created for each page request and handed to the mapper; the raw Observable
     * cast lets the mapper's output stand in for the declared generic type.
     */
    private Observable<Result<List<MessageCommentList.DataBean>>> mapResult(Observable<String> stringObservable) {
        Result result = new Result<List<MessageCommentList.DataBean>>();
        return (Observable) stringObservable.map(new CommentResultMapper(result));
    }

    /**
     * Fills result.data from the JSON's data list and returns the same Result. An empty string or
     * a parse error leaves data as it was instead of failing.
     */
    public static Result parseResult(Result result, String jsonString) throws Exception {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                MessageCommentList messageCommentList = ParseJsonUtils.fromJson(jsonString, MessageCommentList.class);
                result.data = messageCommentList.getData();
            } catch (Exception ex) {
                //ignore
            }
        }
        return result;
    }

    /**
     * The id arrives as text and must be numeric, since parseInt turns "42" into 42 for the
     * lookup; an empty id returns without making a request.
     */
    private void openVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        final int videoIds = Integer.parseInt(videoId);

        ApiService.getInstance().getVideoInfo(videoIds, new ApiCallback<BaseData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseData<VideoInfo> item) {
                // Only a true status opens the player, passing the returned VideoInfo under
                // "hotdataList"; otherwise the server message is shown.
                if (item.isStatus()) {
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    intent.putExtra("hotdataList", item.getData());
                    getHostActivity(CommentListFragment.this).startActivity(intent);
                } else {
                    ToastUtils2.show(getContext(), item.getMessage());
                }
            }

            @Override
            public void onFail(int errCode, String message) {
                ToastUtils2.show(getContext(), message);
            }
        });

    }

    /**
     * Returns the fragment's mActivity field, which openVideo uses to start the player.
     */
    public static FragmentActivity getHostActivity(CommentListFragment fragment) {
        return fragment.mActivity;
    }
}
