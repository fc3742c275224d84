/*
 * A bottom popup that loads the comments of one post, lists them with their first reply, and lets
 * the user post a new comment or reply to a tapped comment. onCreate starts the fetch in
 * getComment before it finds the views and builds commentAdapter, and the fetch's success callback
 * writes to both. A row tap stores the comment in replyTarget and, once "回复" is picked, sets
 * popupMode to 1. The keyboard's enter key sends the text as a comment or a reply depending on
 * popupMode. Each successful send resets popupMode to 0, clears the input and refetches the whole
 * list.
 */
package com.zalsanor.novel.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.CommentBean;
import com.zalsanor.novel.bean.ReplyStoreBean;
import com.zalsanor.novel.bean.StoreBean;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import app.event.ImageLoader2;
import app.event.ToastUtils2;
import com.app.core.api.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论弹窗
 */
@Deprecated
public class TikTokCommentPopup extends BottomPopupView {
    public Context context;
    public String avatarUrl;
    public int postId;
    /**
     * The list commentAdapter reads from; getComment clears it and then may point this field at
     * the server's list, which it hands to the adapter with setData.
     */
    public List<CommentBean.DataBean> comments=new ArrayList<>();
    public EasyAdapter<CommentBean.DataBean> commentAdapter;
    public EditText commentInput;
    public VerticalRecyclerView recyclerView;
    public TextView commentCountText;
    public int popupMode = 0;//0评论、1回复
    /**
     * Set by a row tap; submitReply sends its id, or 0 while it is null.
     */
    public CommentBean.DataBean replyTarget;

    /**
     * This constructor sets no fields, so postId stays 0 and context and avatarUrl stay null.
     */
    public TikTokCommentPopup(@NonNull Context context) {
        super(context);
    }

    public TikTokCommentPopup(@NonNull Context context, int postId,String avatarUrl) {
        super(context);
        this.context = context;
        this.postId = postId;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getMaxHeight() {
        // Caps the popup at 85% of the window, e.g. a 2000 px window gives at most 1700 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.lxd_custom_bottom_popup;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // The request runs before the views and adapter below are assigned; its callback uses
        // commentCountText and commentAdapter.
        getComment();

        recyclerView = (VerticalRecyclerView) findViewById(R.id.recyclerView);
        commentCountText = (TextView) findViewById(R.id.tv_number);
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        // A null or empty URL falls back to the bundled default avatar.
        if (!TextUtils.isEmpty(avatarUrl)&&avatarUrl!=null) {
            ImageLoader2.load(context,avatarUrl,avatar);
        } else {
            avatar.setImageDrawable(context.getDrawable(R.mipmap.lxd_icon_avatar));
        }
        findViewById(R.id.img_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        commentInput = (EditText) findViewById(R.id.et_comment);
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no login token, a tap on the input opens the login screen and closes the
                // popup instead of letting the user type.
                if (TextUtils.isEmpty(ShuaApplication.token)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    dismiss();
                }
            }
        });
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only this action id sends anything; both branches return false, so the event is
                // never marked as consumed.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // 软键盘回车
                    if (popupMode == 0) {
                        submitComment();
                    }else if (popupMode==1){
                        submitReply();
                    }
                    return false;
                } else {
                    return false;
                }

            }
        });

        // Each row shows its first reply only; when there are more, tv_more appears and a tap on
        // it swaps in the full reply list.
        commentAdapter = new EasyAdapter<CommentBean.DataBean>(comments, R.layout.lxd_adapter_tiktok_comment) {
            @Override
            public void bind(@NonNull ViewHolder holder, @NonNull CommentBean.DataBean item, int position) {
                List<CommentBean.DataBean.ReplysBean> reply = item.getReplys();
                List<CommentBean.DataBean.ReplysBean> list = new ArrayList<>();

                ImageLoader2.load(context, item.getUser().getAvatar(),
                        (ImageView) holder.getView(R.id.avatar));
                holder.setText(R.id.name, item.getUser().getName())
                        .setText(R.id.comment, item.getContent())
                        .setText(R.id.tv_time, item.getCreated_time())
                        .setText(R.id.tv_comment_number, String.valueOf(item.getPraise_count()))
                ;
                // Reset first because rows are recycled; it is made visible again only for
                // comments with two or more replies.
                holder.getView(R.id.tv_more).setVisibility(View.GONE);
                if (reply.size() > 0) {
                    if (reply.size() > 1)
                        holder.getView(R.id.tv_more).setVisibility(View.VISIBLE);
                    // e.g. a comment with 3 replies shows reply 0 and the tv_more link; one with a
                    // single reply shows it without the link.
                    list.add(reply.get(0));
                    RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    CommentReturnAdapter adapter = new CommentReturnAdapter(R.layout.layout_adapter_score_comment,
                            list);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Replaces the one-reply list in the nested adapter with all of this
                            // comment's replies, then hides the link.
                            adapter.getData().clear();
                            adapter.setNewData(reply);
                            holder.getView(R.id.tv_more).setVisibility(View.GONE);
                        }
                    });
                } else {
                    // A recycled row drops the reply list of the comment it showed before.
                    ((RecyclerView) holder.getView(R.id.recyclerView)).setAdapter(null);
                }
            }
        };
        commentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // replyTarget is set before the menu opens, so picking "取消" still leaves it set
                // while popupMode keeps its value.
                CommentBean.DataBean comment = commentAdapter.getData().get(position);
                replyTarget = comment;
                new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .asBottomList("", new String[]{"回复", "取消"},
                                null, -1, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Index 0 is "回复"; the input gains focus and the next
                                        // enter press goes through submitReply.
                                        if (position == 0) {
                                            popupMode=1;
                                            commentInput.setFocusable(true);
                                            commentInput.setFocusableInTouchMode(true);
                                            commentInput.requestFocus();
                                        }
                                    }
                                })
                        .show();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(commentAdapter);
    }

    /**
     * Trims the input and refuses empty text with a toast; otherwise hides the keyboard and posts
     * the comment for postId.
     */
    private void submitComment() {
        String comment = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils2.show(context,"评论不能为空");
            return;
        }
        KeyboardUtils.hideSoftInput(commentInput);
        ApiService.getInstance().storeCommentByVideoId(postId, comment,
                new DataCallback<BaseData<StoreBean>>() {
                    @Override
                    public void onSuccess(BaseData<StoreBean> data) {
                        // A response whose status is false leaves the text and mode as they were
                        // and shows nothing.
                        if (data.isStatus()) {
                            popupMode=0;
                            commentInput.getText().clear();
                            getComment();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils2.show(context,msg);
                    }
                });
    }
    /**
     * Same flow as submitComment, but posts to the comment in replyTarget; with no target the
     * request goes out with id 0.
     */
    private void submitReply() {
        String comment = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils2.show(context,"回复不能为空");
            return;
        }
        int replyId=0;
        if (replyTarget!=null){
            replyId =replyTarget.getId();
        }
        KeyboardUtils.hideSoftInput(commentInput);
        ApiService.getInstance().storeReplyByCommentId(replyId, comment,
                new DataCallback<BaseData<ReplyStoreBean>>() {
                    @Override
                    public void onSuccess(BaseData<ReplyStoreBean> data) {
                        if (data.isStatus()) {
                            popupMode=0;
                            commentInput.getText().clear();
                            getComment();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // As in submitComment, a failed reply shows the server message.
                        ToastUtils2.show(context,msg);
                    }
                });
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Refetches all comments for postId and sets the count label, e.g. 3 comments show "3条评论".
     */
    private void getComment() {
        ApiService.getInstance().getCommentList(postId, new ApiCallback<CommentBean>(){


            @Override
            public void onSuccess(CommentBean commentBean) {
                // Clearing first empties the list the adapter already holds, so if the response
                // has no data the count shows 0 and the list is emptied.
                comments.clear();
                if (commentBean.getData() != null)
                    comments = commentBean.getData();
                if (comments.size()>0){
                    // The new list reaches the adapter through setData; in the empty branch the
                    // adapter keeps the list that was just cleared.
                    commentCountText.setText(comments.size()+"条评论");
                    commentAdapter.setData(comments);
                    commentAdapter.notifyDataSetChanged();
                }else {
                    commentCountText.setText("0条评论");
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }
}
