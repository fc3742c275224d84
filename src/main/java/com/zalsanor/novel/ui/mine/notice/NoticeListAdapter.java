/*
 * Binds system notice rows: title, time, an optional detail image and a description that may end
 * in a tappable link. When a notice's jump status is 2 and it has jump info, buildLinkText appends
 * that info to the description as an underlined clickable span. A tap on the link is passed to the
 * NoticeClickListener set by the owner. The description view is also registered for child clicks.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.NoticeBean;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import app.event.ImageLoader2;

import java.util.List;

public class NoticeListAdapter extends MeiBaseAdapter<NoticeBean> {
    /**
     * Read when a link is tapped, not when the row is bound, so a listener set after binding still
     * receives taps. While it is null, taps do nothing.
     */
    public NoticeClickListener listener;

    public NoticeListAdapter(int layoutResId, @Nullable List<NoticeBean> data) {
        super(layoutResId, data);
    }

    /**
     * Static accessor for the listener field; it returns null until setListener is called.
     */
    public static NoticeClickListener getListener(NoticeListAdapter adapter) {
        return adapter.listener;
    }

    public void setListener(NoticeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, NoticeBean item) {
        holder.setText(com.iBookStar.R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getTime())
                .addOnClickListener(R.id.tv_description);

        // The detail image loads only when a URL is given. Otherwise the image view is cleared of
        // what a recycled row showed.
        if (!TextUtils.isEmpty(item.getDescription_img())) {
            ImageLoader2.load(mContext, item.getDescription_img(), (ImageView) holder.getView(R.id.imgDetails));
        } else {
            Glide.with(mContext).clear((ImageView) holder.getView(R.id.imgDetails));
        }

        TextView descView = (TextView) holder.getView(R.id.tv_description);
        // Only jump status 2 with non-empty jump info gets link text; every other row shows the
        // plain description.
        if (item.getJump_status() == 2 && !TextUtils.isEmpty(item.getJump_info())) {
            try {
                descView.setText(buildLinkText(item));
                // LinkMovementMethod routes touches on the text to the ClickableSpan. Without it,
                // the link would not respond.
                descView.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {

            }
        } else {
            descView.setText(item.getDescription());
        }
    }

    private SpannableString buildLinkText(NoticeBean data) {
        String label = data.getJump_info();
        SpannableString buffer = new SpannableString(data.getDescription() + label);
        try {
            // For description "Done. Go" and label "Go", the text is "Done. GoGo". lastIndexOf
            // picks the appended copy at 8 rather than the earlier one at 6, so start is 8 and end
            // is 10. Start always equals the length of the description text.
            int start = (data.getDescription() + label).lastIndexOf(label);
            int end = start + label.length();
            UnderlineSpan textSpan = new UnderlineSpan();
            // The underline and the click span share one range, so the visible link and the
            // tappable area match.
            buffer.setSpan(textSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onNoticeClick(data);
                    }
                }
            };
            buffer.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }
        return buffer;
    }

    public interface NoticeClickListener {
        void onNoticeClick(NoticeBean noticeBean);
    }


}
