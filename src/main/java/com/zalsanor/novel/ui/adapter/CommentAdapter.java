/*
 * Renders a flat list of CommentEntity rows as four view types: top-level comments, replies, an
 * "expand more" row and an empty placeholder. Comment and reply rows bind avatar, name, content,
 * time and praise count. They pass praise, long-press and tap events to one CommentActionListener,
 * together with the adapter position read at click time; the listener does the actual work. An
 * expand row asks the listener for the next page and uses the row just above it as the parent id.
 * Reply text gets a prefix in which the target user's name is greyed out.
 */
package com.zalsanor.novel.ui.adapter;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.comment.CommentEntity;
import com.meis.base.mei.adapter.BaseMultiAdapter;

import app.event.ImageLoader2;
import common.text.CountFormatter;

import java.util.ArrayList;

public class CommentAdapter extends BaseMultiAdapter<CommentEntity> {
    /**
     * View-type keys; the constructor maps each one to a layout, and convert matches it against
     * CommentEntity.itemType.
     */
    public static final int TYPE_LEVEL0 = 0;
    public static final int TYPE_LEVEL1 = 1;
    public static final int TYPE_EXPAND_MORE = 2;
    public static final int TYPE_EMPTY = 3;

    /**
     * Called from every click handler without a null check, so it has to be set before any row is
     * tapped.
     */
    public CommentActionListener listener;

    /**
     * Starts with an empty data list; rows are added later through the base adapter.
     */
    public CommentAdapter( CommentActionListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        addItemType(TYPE_LEVEL0, R.layout.item_comment_level0);
        addItemType(TYPE_LEVEL1, R.layout.item_comment_level1);
        addItemType(TYPE_EMPTY,R.layout.item_comment_empty);
        addItemType(TYPE_EXPAND_MORE,R.layout.item_comment_expand_more);
    }

    //获取一父一子的父id
    private String getPreviousCommentId(int adapterPosition) {
        // The caller has already removed the header count, so this is a data index; stepping back
        // one gives the entry above the expand row, and an out-of-range result (for example 0
        // giving -1) yields "".
        int position = adapterPosition - 1;
        if (getData().size() > position && position >= 0) {
            CommentEntity commentEntity = getData().get(position);
            return commentEntity.id;
        }
        return "";
    }

    /**
     * Binds one row according to itemType; TYPE_EMPTY has no case, so that row only shows its
     * layout.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, CommentEntity item) {
        super.convert(helper, item);
        switch (item.itemType) {
            case TYPE_LEVEL0://一级评论
            case TYPE_LEVEL1://二级评论
                final ImageView avatarIv = helper.getView(R.id.avatar);
                final ImageView ivPraise = helper.getView(R.id.iv_praise);
                // Shows the praise state as it stands at bind time; the click handler below does
                // not swap this image.
                ivPraise.setImageResource(item.is_praise_user ? R.mipmap.comment_praise_selected : R.mipmap.comment_praise_normal);

                // A missing user gives an empty avatar URL and, below, an empty name, rather than
                // being skipped.
                ImageLoader2.load(mContext, item.user != null ? item.user.avatar : "", avatarIv);

                helper.setText(R.id.name, item.user != null ? item.user.name : "")
                        .setText(R.id.comment, buildContentText(item.itemType,item))
                        .setText(R.id.tv_time, item.created_time)
                        .setText(R.id.tv_praise_number, CountFormatter.format(item.praise_count));

                // Notifies the listener first, then pulses the icon through 1.2, 0.8, 1.1, 0.9 and
                // back to 1.0 scale over 600 ms.
                helper.getView(R.id.praise_layout).setOnClickListener(v -> {
                    // getAdapterPosition is read when the tap happens, so it reflects any rows
                    // moved since this bind.
                    listener.onPraiseClick(v, item.itemType == TYPE_LEVEL1, item.id, helper.getAdapterPosition());
                    ValueAnimator anim = ValueAnimator.ofFloat(1.2f, 0.8f, 1.1f, 0.9f, 1.0f);
                    anim.setDuration(600);
                    anim.addUpdateListener(valueAnimator -> {
                        float scale = (float) valueAnimator.getAnimatedValue();
                        ivPraise.setScaleX(scale);
                        ivPraise.setScaleY(scale);
                    });
                    anim.start();
                });

                helper.itemView.setOnLongClickListener(v -> {
                    listener.onCommentLongClick(v, item.itemType == TYPE_LEVEL1,
                            String.valueOf(item.user_id), item.id, helper.getAdapterPosition(), item.content);
                    // Returning true consumes the long press, so the click listener below does
                    // not also fire on release.
                    return true;
                });

                // A tap means "reply"; for a reply row the id passed is parentIdHelper, so the new
                // reply joins the top-level thread, while the name passed is still this row's
                // author.
                helper.itemView.setOnClickListener(v -> {
                    String commentId = item.id;
                    final boolean isTwoLevelComment = item.itemType == TYPE_LEVEL1;
                    if (isTwoLevelComment) {
                        // 如果评论是二级评论
                        commentId = item.parentIdHelper;
                    }
                    listener.onReplyClick(v, String.valueOf(item.user_id),
                            commentId, item.user != null ? item.user.name : "", item.itemType == TYPE_LEVEL1, helper.getAdapterPosition());
                });
                break;

           case TYPE_EXPAND_MORE://展开更多的item
               // FastClickUtil drops repeated taps so that the same page is not requested twice.
               helper.itemView.setOnClickListener(v -> {
                   if(FastClickUtil.isFastClick()) {
                       return;
                   }
                   // The page counter is stored on the entity, so the caller must update
                   // currentPageHelper to move to the next page.
                   int currentPage = item.currentPageHelper;
                   // insertPosition is the raw adapter position, headers included, while the
                   // parent lookup subtracts the header count first.
                   listener.onCommentClick(v, item.id, currentPage, getPageSize(currentPage), getPreviousCommentId(helper.getAdapterPosition() - getHeaderLayoutCount()),helper.getAdapterPosition());
               });
            break;
        }
    }

    /**
     * Returns a fixed page size of 5; the page argument has no effect.
     */
    public int getPageSize(int page) {
        return 5;
    }

    /**
     * Plain content for top-level comments and for replies without to_user; other replies get a
     * prefix naming the user being replied to.
     */
    public SpannableString buildContentText(int type, CommentEntity commentInfo) {
        String contentStr = commentInfo.content;
        if (type == CommentAdapter.TYPE_LEVEL1 && commentInfo.to_user != null) {
            String replyName = commentInfo.to_user.name;
            if (TextUtils.isEmpty(replyName)) {
                replyName = "";
            }
            // For example, a name "Li" and content "hi" produce "回复 Li：hi"; a null or empty name
            // leaves just "回复 ：hi".
            contentStr = "回复 " + replyName + "：" + commentInfo.content;
            SpannableString spanString = new SpannableString(contentStr);
            // 名字紧跟在"回复 "之后
            int namePos = 3;
            // The grey span covers exactly replyName.length() characters; an empty name gives a
            // zero-length span.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), namePos, namePos + replyName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return spanString;
        }
        return new SpannableString(contentStr);
    }

    /**
     * Callbacks for every user action on a row; position is always the adapter position, so
     * headers are counted.
     */
    public interface CommentActionListener {
        void onReplyClick(View view, String userId, String commentId, String commentName, boolean isChild, int position);

        void onPraiseClick(View view, boolean isChild, String commentId, int position);

        void onCommentLongClick(View view,  boolean isChild, String userId,String commentId, int position, String content);

        void onCommentClick(View view, String commentId,int pageIndex,int pageSize,String parentId,int insertPosition);
    }
}
