package ui.hotvideo.callback;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.ToggleLikeBean;
import com.zalsanor.novel.bean.home.HotVideoEntity;
import com.zalsanor.novel.ui.adapter.HotVideoMultiAdapter;

import com.app.core.api.DataCallback;
import app.event.ToastUtils2;
import common.text.CountFormatter;

/**
 * 热点视频点赞回调
 */
 public  class HotVideoLikeCallback extends DataCallback<BaseData<ToggleLikeBean>> {
     public final boolean isLike;
     public final HotVideoMultiAdapter adapter;
     public final HotVideoEntity entity;
     public final BaseViewHolder holder;
     public final ImageView likeIcon;
     public final View praiseLayout;

     public HotVideoLikeCallback(HotVideoMultiAdapter adapter, View praiseLayout, HotVideoEntity entity, boolean isLike, BaseViewHolder holder, ImageView likeIcon) {
         this.adapter = adapter;
         this.praiseLayout = praiseLayout;
         this.entity = entity;
         this.isLike = isLike;
         this.holder = holder;
         this.likeIcon = likeIcon;
     }

     /**
      * Only a response with non-null data re-enables praiseLayout; otherwise a toast is shown and
      * praiseLayout is not re-enabled here.
      */
     @Override
     public void onSuccess(BaseData<ToggleLikeBean> data) {
         if (data != null && data.getData() != null) {
             praiseLayout.setEnabled(true);
         } else {
             ToastUtils2.show(HotVideoMultiAdapter.getAdapterContext(adapter), "系统错误");
         }
     }

     /**
      * With isLike false, the count goes up by one and is_praise_user becomes true. With
      * isLike true, the count drops by one and is_praise_user becomes false. HotVideoMultiAdapter
      * passes the state the tap asked for (true for a like), so either way the tap is rolled back.
      */
     @Override
     public void onFail(int errorCode, String msg) {
         int count = entity.praise_count;
         if (!isLike) {
             entity.praise_count = count + 1;
         } else {
             // Clamps at zero, so a count of 0 stays 0 instead of becoming -1.
             entity.praise_count = count - 1 < 0 ? 0 : count - 1;
         }
         entity.is_praise_user = !isLike;
         holder.setText(R.id.tv_praise_num, CountFormatter.format(entity.praise_count));

         likeIcon.setImageResource(entity.is_praise_user ? R.drawable.no_love_hot : R.drawable.love_hot);
         praiseLayout.setEnabled(true);
     }
 }
