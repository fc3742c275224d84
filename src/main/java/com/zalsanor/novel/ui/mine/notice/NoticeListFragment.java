/*
 * Shows the paged list of system notices and drives the reward flow behind notice links. A link
 * tap stores the notice id in currentNoticeId, reports it through getAdvertRecordNum and opens
 * H5Activity with request code 10. When that activity returns, onActivityResult asks for the
 * reward for the stored id. A valid value shows an OpenNoticePopup, whose confirm finishes the
 * host activity with RESULT_OK; MessageActivity then finishes too. List pages come from
 * getNoticeListObservable and are mapped into a Result by a NoticeResultMapper.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalsanor.novel.bean.NoticeBean;
import com.zalsanor.novel.bean.NoticeList;
import com.zalsanor.novel.bean.RewardPoint;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.popup.OpenNoticePopup;
import com.lxj.xpopup.XPopup;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;
import app.novel.core.ui.mine.notice.NoticeResultMapper;
import app.novel.core.ui.mine.notice.NoticeRequestCallback;
import app.novel.core.ui.dialog.PopupListener;
import com.app.core.api.ApiCallback;

import java.util.List;
import java.util.Objects;

public class NoticeListFragment extends BaseListFragment<NoticeBean> {
    public NoticeListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Shared between the link tap and onActivityResult. It holds the id of the last tapped notice
     * and stays null until a link is tapped.
     */
    public String currentNoticeId;

    public static NoticeListFragment newInstance() {
        return new NoticeListFragment();
    }

    /**
     * The host activity. The reward callbacks use it to show the popup, set the result and finish.
     */
    public static FragmentActivity getHostActivity(NoticeListFragment fragment) {
        return fragment.mActivity;
    }

    @Override
    public boolean canPullToRefresh() {
        return false;
    }

    @Override
    public void onLazyInitView() {
        // The list starts at page 1.
        loadPage(1);
    }

    @Override
    public void initView() {
        // Setting the empty layout first means it is already in place when super.initView() runs.
        setEmptyLayout(com.zalsanor.novel.R.layout.empty_notice_list);
        super.initView();
    }

    @Override
    public MeiBaseAdapter<NoticeBean> getAdapter() {
        adapter = new NoticeListAdapter(com.zalsanor.novel.R.layout.item_notice, null);
        adapter.setListener(new NoticeListAdapter.NoticeClickListener() {
            @Override
            public void onNoticeClick(NoticeBean notice) {
                // The id must be stored before the H5 page opens, because the reward request made
                // after the return reads it from this field.
                currentNoticeId = notice.getId();
                ApiService.getInstance().getAdvertRecordNum("2", currentNoticeId, new NoticeRequestCallback(NoticeListFragment.this));
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult. The notice URL goes under the "money" extra and the title
                // under "title".
                startActivityForResult(new Intent(mActivity, H5Activity.class)
                        .putExtra("money", notice.getUrl() + "")
                        .putExtra("title", notice.getTitle() + ""), 10);
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = (RecyclerView) findViewById(com.zalsanor.novel.R.id.recycler);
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
    public Observable<Result<List<NoticeBean>>> getListObservable(int page) {
        Observable<String> data = ApiService.getInstance().getNoticeListObservable(page);
        return mapResult(data);
    }

    private Observable<Result<List<NoticeBean>>> mapResult(Observable<String> observable) {
        // A new Result is created for each request and handed to the mapper. The raw Observable
        // cast returns the mapped stream under the declared generic type without a compile-time
        // check.
        Result<List<NoticeBean>> result = new Result<>();
        return (Observable) observable
                .map(new NoticeResultMapper(result));
    }

    public static Result parseNoticeList(Result result, String json) throws Exception {
        // An empty or null string returns the Result unchanged. A parse failure is caught and
        // leaves result.data as it was; otherwise the list comes from getDataList.
        if (!TextUtils.isEmpty(json)) {
            try {
                NoticeList noticeListData = ParseJsonUtils.fromJson(json, NoticeList.class);
                result.data = noticeListData.getDataList();
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从 H5 页面返回后领取奖励
        if (requestCode == 10) {
            // This runs for any result code, so the reward is requested whenever H5Activity
            // closes, whether or not it set a result.
            ApiService.getInstance().getNoticeRewardPoint(currentNoticeId, new ApiCallback<RewardPoint>() {

                @Override
                public void onSuccess(RewardPoint result) {
                    // A popup appears only when the status is true, the code is 200 and the reward
                    // value is non-empty. Anything else shows nothing.
                    if (result.isStatus() && result.getCode() == 200 && !TextUtils.isEmpty(result.getData().getValue())) {
                        OpenNoticePopup popup = new OpenNoticePopup(getHostActivity(NoticeListFragment.this), result.getData().getValue(), "");
                        popup.setPopupListener(new PopupListener() {
                            @Override
                            public void onConfirm() {
                                // Confirm dismisses the popup and finishes the host activity with
                                // RESULT_OK. MessageActivity sees that result on its request code
                                // 10 and finishes as well.
                                popup.dismiss();
                                getHostActivity(NoticeListFragment.this).setResult(Activity.RESULT_OK);
                                getHostActivity(NoticeListFragment.this).finish();
                            }

                            @Override
                            public void onClose() {
                                // Close only dismisses the popup and leaves the notice screen
                                // open.
                                popup.dismiss();
                            }
                        });
                        new XPopup.Builder(getHostActivity(NoticeListFragment.this)).asCustom(popup).show();
                    }

                }

                // A failed reward request is ignored: no popup and no message.
                @Override
                public void onFail(int code, String msg) {

                }
            });

        }
    }

}
