/*
 * Lists the comments of one video as a flat RecyclerView, where each top-level comment is followed
 * by its reply rows and, when it has more replies, by a load-more row. parseComments turns each
 * server page into these rows. The adapter callbacks then edit the list in place for likes, new
 * replies, deletions and further reply pages, converting adapter positions to data indexes by
 * subtracting the header count. hasNoComments and needsRefresh are shared with callers: while page
 * 1 came back empty a placeholder row is shown, and addComment flags a reload instead of
 * inserting. CommentCountListener reports to the owner how the comment total changed.
 */
package com.zalsanor.novel.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.comment.CommentEntity;
import com.zalsanor.novel.bean.comment.CommentListEntity;
import com.zalsanor.novel.ui.adapter.CommentAdapter;
import com.zalsanor.novel.ui.dialog.BottomCommentDialog;
import com.zalsanor.novel.ui.dialog.BottomOperateDialog;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.lxj.xpopup.util.KeyboardUtils;
import com.meis.base.mei.adapter.BaseMultiAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.base.BaseMultiListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import app.advert.ChannelPromoGate;
import app.advert.BannerListener;
import app.novel.core.advert.AdManager;
import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import com.app.core.api.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BaseMultiListFragment<CommentEntity> {
    public RecyclerView recyclerView;
    public CommentAdapter adapter;
    public static final String VIDEO_ID_KEY = "video_id";
    public String videoId = "";
    /**
     * Told after a reply is inserted (onReplyAdded) and after a deletion (onReplyCountChanged with
     * the number of comments removed).
     */
    public CommentCountListener countListener;
    /**
     * Set by parseComments when page 1 yields no rows and cleared by refresh. While it is true,
     * addComment does not insert.
     */
    public boolean hasNoComments = false;
    /**
     * Holds the most recent reply dialog opened by onReplyClick.
     */
    public BottomCommentDialog commentDialog;

    /**
     * videoId travels in the arguments Bundle so it survives fragment recreation, and initView
     * reads it back.
     */
    public static CommentListFragment newInstance(String videoId) {
        Bundle args = new Bundle();
        args.putString(VIDEO_ID_KEY, videoId);
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean P0() {
        return true;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_comm_recycler;
    }

    @Override
    public boolean canPullToRefresh() {
        return false;
    }

    @Override
    public boolean S0() {
        return false;
    }


    @Override
    public void onLazyInitView() {
        // Page 1 is requested here rather than in initView.
        loadPage(1);
    }

    @Override
    public void initView() {
        // The empty state stays until onDataLoaded switches to content.
        showState(BaseListFragment.STATE_EMPTY);
        if (getArguments() != null) {
            // Without arguments videoId stays "", and getListObservable(page) requests comments for that empty id.
            videoId = getArguments().getString(VIDEO_ID_KEY, "");
        }
        // videoId must be set before any page is requested, because getListObservable reads it for
        // each page.
        super.initView();
    }

    @Override
    public BaseMultiAdapter<CommentEntity> getAdapter() {
        adapter = new CommentAdapter(new CommentAdapter.CommentActionListener() {

            @Override
            public void onPraiseClick(View view, boolean isReply, String commentId, int position) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    startLogin();
                    return;
                }
                ApiService.getInstance().toggleCommentLike(isReply, commentId,new ApiCallback<BaseData<CommentEntity>>() {
                    @Override
                    public void onSuccess(BaseData<CommentEntity> model) {
                        if (model.getCode() == 200) {
                            if (model.getData() != null) {
                                // Adapter positions include header rows, so the list index is
                                // position minus adapter.getHeaderLayoutCount(). With one header, position 3 becomes
                                // index 2.
                                int headerViews = adapter.getHeaderLayoutCount();
                                int realIndex = position - headerViews;
                                // Clamped so a position that falls inside the header area maps to
                                // the first row rather than to a negative index.
                                if (realIndex <= 0) {
                                    realIndex = 0;
                                }
                                // Only the like flag and the like count are copied from the
                                // server's copy, and the rest of the row is kept.
                                // notifyItemChanged gets the raw adapter position, which already
                                // includes headers.
                                adapter.getData().get(realIndex).is_praise_user = model.getData().is_praise_user;
                                adapter.getData().get(realIndex).praise_count = model.getData().praise_count;
                                adapter.notifyItemChanged(position);
                            }
                        } else if (model.getCode() == 401) {
                            if (!UserManager.getInstance().isLoggedIn()) {
                                startLogin();
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String strErrorInfo) {

                    }
                });
            }

            @Override
            public void onCommentLongClick(View view, boolean isLevel2Reply, String userId, String commentId, int position, String content) {
                boolean isOwner = UserManager.getInstance().getUserId().equals(userId);
                // isOwner and the row details go to BottomOperateDialog. The lambda runs the
                // removal at the adapterPosition that the dialog reports.
                BottomOperateDialog dialog = new BottomOperateDialog(isOwner, isLevel2Reply, commentId, position, content, (view1, adapterPosition) -> {
                    int headerViews = adapter.getHeaderLayoutCount();
                    int realPosition = adapterPosition - headerViews;
                    if (realPosition <= 0) {
                        realPosition = 0;
                    }
                    int reducedReplyCount = 1;
                    if (!isLevel2Reply) {
                        // Deleting a top-level comment also removes its reply rows and its
                        // load-more row. Starting at its own row, consecutive rows whose id or
                        // parentIdHelper equals commentId are collected, and the scan stops at the
                        // first row that belongs to another comment.
                        List<CommentEntity> removeList = new ArrayList<>();
                        for (int index = realPosition; index < adapter.getData().size(); index++) {
                            CommentEntity t = adapter.getData().get(index);
                            if (t.id.equals(commentId) || t.parentIdHelper.equals(commentId)) {
                                removeList.add(t);
                            } else {
                                break;
                            }
                        }
                        // reply_count is read before removeAll, while realPosition still points at
                        // the parent. Example: a parent with 4 replies reports 1 + 4 = 5 removed
                        // comments.
                        reducedReplyCount = reducedReplyCount + adapter.getData().get(realPosition).reply_count;
                        adapter.getData().removeAll(removeList);
                        // The header count is added back to turn the data index into the adapter
                        // position for the range notification.
                        adapter.notifyItemRangeRemoved(realPosition + adapter.getHeaderLayoutCount(), removeList.size());
                    } else {
                        // For a reply, the nearest row at or above it with itemType 0 is taken as
                        // its parent. That parent's reply_count drops by one but not below 0, then
                        // only the reply row itself is removed, and 1 is reported.
                        for (int index = realPosition; index >= 0; index--) {
                            CommentEntity t = adapter.getData().get(index);
                            if (t.itemType == 0) {

                                int replyCount = t.reply_count;
                                replyCount = replyCount - 1;
                                t.reply_count = replyCount;
                                t.reply_count = replyCount <= 0 ? 0 : replyCount;
                                break;
                            }
                        }
                        // Guards remove against a realPosition beyond the current data size.
                        if (adapter.getData().size() > realPosition) {
                            adapter.remove(realPosition);
                        }
                    }
                    if (countListener != null) {
                        countListener.onReplyCountChanged(reducedReplyCount);
                    }
                    // When the last row is gone, the list returns to the same showState(STATE_EMPTY) call
                    // that initView makes before the first load.
                    if (adapter.getData().isEmpty()) {
                        showState(BaseListFragment.STATE_EMPTY);
                    }
                });
                showDialog(dialog);
            }

            @Override
            public void onReplyClick(View view, String userId, String commentId, String nickName, boolean isLevel2Comment, int position) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    startLogin();
                    return;
                }
                BottomCommentDialog dialog = new BottomCommentDialog(commentId, userId, position, nickName, true, isLevel2Comment, new BottomCommentDialog.CommentListener() {

                    @Override
                    public void onCommentSent(int position, boolean isReply, boolean clickLevel2, CommentEntity newComment) {
                        // position arrives as an adapter position and is turned into a data index
                        // before anything is inserted.
                        int headViews = adapter.getHeaderLayoutCount();
                        position -= headViews;
                        if (isReply && newComment != null) {
                            // The new reply goes directly below the answered row. An insertPos
                            // equal to size appends it at the end, and a larger one skips the
                            // insert and the count update.
                            int insertPos = position + 1;
                            if (insertPos <= adapter.getData().size()) {
                                // The nearest itemType 0 row at or above the answered row is the
                                // parent whose reply_count is raised.
                                for (int i = position; i >= 0; i--) {
                                    CommentEntity comment = adapter.getData().get(i);
                                    if (comment.itemType == 0) {
                                        comment.reply_count++;
                                        break;
                                    }
                                }
                                // Tagged itemType 1 like the other reply rows. isLevel2ReplyHelper
                                // records whether a reply, rather than the top comment, was
                                // answered.
                                newComment.itemType = 1;
                                newComment.isLevel2ReplyHelper = clickLevel2;
                                adapter.addData(insertPos, newComment);
                                // The header count is added back to scroll to the adapter position
                                // of the new row.
                                recyclerView.smoothScrollToPosition(insertPos + headViews);
                                if (countListener != null) {
                                    countListener.onReplyAdded();
                                }
                            }
                        }
                    }

                    @Override
                    public void onDialogDismissed() {
                        recyclerView.postDelayed(() -> KeyboardUtils.hideSoftInput(getActivity()), 100);
                    }
                });
                showDialog(commentDialog = dialog);
            }

            @Override
            public void onCommentClick(View view, String commentId, int pageIndex, int pageSize, String level2CommentId, int position) {
                // The row at position is the one this callback edits. It is removed when the
                // fetched page is empty, its currentPageHelper is raised otherwise, and fetched
                // replies are inserted above it.
                if (TextUtils.isEmpty(commentId)) {
                    return;
                }
                ApiService.getInstance().getReplyList(commentId, pageIndex, pageSize, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String model) {
                        int headViews = adapter.getHeaderLayoutCount();
                        int realPosition = position - headViews;
                        if (realPosition <= 0) {
                            realPosition = 0;
                        }
                        if (TextUtils.isEmpty(model)) return;

                        List<CommentEntity> list = ParseJsonUtils.parseList(model, "data", CommentEntity.class);

                        // An empty page means there are no more replies, so the row at
                        // realPosition is removed.
                        if (list.isEmpty()) {
                            adapter.remove(realPosition);
                            return;
                        }
                        // The counter on the row at realPosition advances even if every fetched
                        // reply is filtered out below.
                        adapter.getData().get(realPosition).currentPageHelper++;

                        //移除二级评论
                        if (pageIndex == 1) {
                            // On page 1 the reply whose id is level2CommentId is dropped so it is
                            // not listed twice. The break right after the removal ends the loop
                            // before the for-each iterator would detect the change.
                            for (CommentEntity commentEntity : list) {
                                if (commentEntity.id.equals(level2CommentId)) {
                                    list.remove(commentEntity);
                                    break;
                                }
                            }
                        }
                        if (list.isEmpty()) return;
                        for (CommentEntity commentEntity : list) {
                            commentEntity.itemType = 1;
                            commentEntity.parentIdHelper = commentId;
                        }
                        // The replies are inserted above the clicked row, which moves down to
                        // realPosition + list.size().
                        adapter.addData(realPosition, list);
                        // Page 1 expects one fewer than pageSize because of the dropped reply.
                        // Example: with pageSize 10, a full first page leaves 9 rows, 9 < 9 is
                        // false and the row stays; a first page of 5 leaves 4, so the row now at
                        // realPosition + 4 is removed.
                        if (list.size() < (pageIndex == 1 ? pageSize - 1 : pageSize)) {
                            adapter.remove(realPosition + list.size());
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String strErrorInfo) {

                    }
                });
            }
        });
        return adapter;
    }


    private void startLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Looks the list up in the fragment view, so it can only run once getView() is non-null.
        recyclerView = getView().findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Change animations are off so that notifyItemChanged after a like redraws the row without
        // a cross-fade.
        animator.setSupportsChangeAnimations(false);
        return recyclerView;
    }

    public boolean getHasNoComments() {
        return hasNoComments;
    }

    public void setHasNoComments(boolean hasNoComments) {
        this.hasNoComments = hasNoComments;
    }

    public void setCountListener(CommentCountListener listener) {
        this.countListener = listener;
    }

    public interface CommentCountListener {
        void onReplyAdded();

        void onReplyCountChanged(int reducedCount);
    }

    private void loadHeaderAd(String adId) {
        // No ad is requested while ChannelPromoGate.isPromoEnabled() returns true. An empty adId
        // falls back to a fixed id.
        if (ChannelPromoGate.isPromoEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            adId = "7011427642937031";
        }
        AdManager.getInstance().loadNativeAd(mActivity, "native_hot", adId, new BannerListener() {
            @Override
            public void onLoaded(View adView) {
                // After 400 ms the ad view becomes header 0 and the list scrolls to the top. From
                // then on adapter positions are shifted by the header count, which the callbacks
                // above subtract with getHeaderLayoutCount().
                recyclerView.postDelayed(() -> {
                    adapter.addHeaderView(adView, 0);
                    recyclerView.scrollToPosition(0);
                }, 400);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onDataLoaded(int curPage, Result<List<CommentEntity>> result) {
        super.onDataLoaded(curPage, result);
        // Switches away from the empty state after every loaded page, including a page-1 result
        // that holds only the itemType 3 placeholder row.
        showState(BaseListFragment.STATE_CONTENT);
    }

    /** A sent comment goes in at the position; a list showing the empty row is reloaded instead. */
    public void addComment(int position, CommentEntity comment) {
        if (adapter == null) return;
        if (hasNoComments) {
            // The list holds only the placeholder row here, so no insert is made. needsRefresh is
            // set instead for callers to read through needsRefresh() and answer with refresh().
            needsRefresh = true;
            return;
        }
        insertComment(position, comment);
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void refresh() {
        // hasNoComments is cleared first, and parseComments sets it again if page 1 is still
        // empty.
        hasNoComments = false;
        loadPage(1);
    }

    private boolean needsRefresh;

    public void insertComment(int position, CommentEntity t) {
        if (adapter == null) return;
        showState(BaseListFragment.STATE_CONTENT);
        adapter.addData(position, t);
        recyclerView.smoothScrollToPosition(position);
    }

    private void refreshData() {

    }

    private void showMessage(String message) {
    }

    private void resetHint() {
        showMessage("");
    }

    @Override
    public Observable<Result<List<CommentEntity>>> getListObservable(int page) {
        // Requests the given page for videoId. parseComments turns the raw JSON string into list
        // rows.
        Observable<String> observable = ApiService.getInstance().getCommentListObservable(page, videoId);
        return parseComments(observable, page);
    }

    private Observable<Result<List<CommentEntity>>> parseComments(Observable<String> observable, int page) {
        // One Result is created per call and returned for every emission. When the string is empty
        // or parsing throws, it goes out without data being set here.
        final Result<List<CommentEntity>> result = new Result<>();

        return observable.map(s -> {
            if (!TextUtils.isEmpty(s)) {
                try {
                    List<CommentEntity> list = new ArrayList<>();

                    CommentListEntity model = ParseJsonUtils.fromJson(s, CommentListEntity.class);
                    // Rows come in order: the top comment, then the hot comments, then the page's
                    // normal comments. Each comment is followed by its reply_first as an itemType
                    // 1 row tagged with the parent id and, when reply_count is above 1, by an
                    // itemType 2 load-more row carrying the parent's id and currentPageHelper 1.
                    // Example: reply_count 3 with a reply_first gives three rows, reply_count 1
                    // gives two, and no reply_first gives one.
                    if (model.meta != null && model.meta.meta != null) {
                        CommentListEntity.TopComments meta2 = model.meta.meta;
                        if (meta2.top_comment != null) {
                            list.add(meta2.top_comment);
                            if (meta2.top_comment.reply_first != null) {
                                meta2.top_comment.reply_first.itemType = 1;
                                meta2.top_comment.reply_first.parentIdHelper = meta2.top_comment.id;
                                list.add(meta2.top_comment.reply_first);
                                if (meta2.top_comment.reply_count > 1) {
                                    CommentEntity more = new CommentEntity();
                                    more.itemType = 2;
                                    more.currentPageHelper = 1;
                                    more.id = meta2.top_comment.id;
                                    list.add(more);
                                }
                            }
                        }
                        if (meta2.hots_comment != null && !meta2.hots_comment.isEmpty()) {
                            for (CommentEntity entity : meta2.hots_comment) {
                                list.add(entity);
                                if (entity.reply_first != null) {
                                    entity.reply_first.itemType = 1;
                                    entity.reply_first.parentIdHelper = entity.id;
                                    list.add(entity.reply_first);
                                    if (entity.reply_count > 1) {
                                        CommentEntity more = new CommentEntity();
                                        more.itemType = 2;
                                        more.currentPageHelper = 1;
                                        more.id = entity.id;
                                        list.add(more);
                                    }
                                }
                            }
                        }
                    }
                    if (model.data != null) {
                        for (CommentEntity entity : model.data) {
                            list.add(entity);
                            if (entity.reply_first != null) {
                                entity.reply_first.itemType = 1;
                                entity.reply_first.parentIdHelper = entity.id;
                                list.add(entity.reply_first);
                                if (entity.reply_count > 1) {
                                    CommentEntity more = new CommentEntity();
                                    more.itemType = 2;
                                    more.currentPageHelper = 1;
                                    more.id = entity.id;
                                    list.add(more);
                                }
                            }
                        }
                    }
                    // Only an empty first page gets the itemType 3 placeholder; an empty later
                    // page adds no rows.
                    if (page == 1 && list.isEmpty()) {
                        hasNoComments = true;
                        CommentEntity empty = new CommentEntity();
                        empty.itemType = 3;
                        list.add(empty);
                    }
                    result.data = list;
                } catch (Exception ignored) {
                }
            }
            return result;
        });
    }

    public void removeEmptyPlaceholder() {
        int pos = 0;
        // Finds the first itemType 3 row and removes it.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).itemType == 3) {
                pos = i;
                break;
            }
        }
        adapter.remove(pos);
    }
}
