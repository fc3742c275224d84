/*
 * Shows the paged black list. BaseListFragment asks getListObservable for each page, and the JSON
 * string from ApiService is mapped into a Result. The rows go into a BlackListAdapter inside the
 * RecyclerView from getRecyclerView. The first page loads lazily in onLazyInitView, and both
 * pull-to-refresh and load-more are on. Clicking a row's cancel label removes that user on the
 * server and, when the reply code is 200, from the list.
 */
package com.zalsanor.novel.ui.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.AddBlack;
import com.zalsanor.novel.bean.BlackList;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;

import io.reactivex.Observable;

import com.app.core.api.ApiService;
import app.event.ToastUtils2;
import com.app.core.api.ApiCallback;

import java.util.List;

/**
 * 黑名单列表页
 */
public class BlackListFragment extends BaseListFragment<BlackList.DataBean> {


    public RecyclerView recyclerView;


    public BlackListAdapter adapter;

    public static BlackListFragment newInstance() {
        return new BlackListFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_black_list;
    }


    @Override
    public Observable<Result<List<BlackList.DataBean>>> getListObservable(int index) {

        // index is the page number passed in by the base list; onLazyInitView starts it at 1.
        return requestBlackList(ApiService.getInstance().getBlackListObservable(index));

    }


    private Observable<Result<List<BlackList.DataBean>>> requestBlackList(Observable<String> observable) {
        // One Result is shared by every string that observable emits, and each emission overwrites
        // its data field.
        final Result<List<BlackList.DataBean>> result = new Result<>();
        return observable.map(json -> parseBlackList(result, json));
    }

    /**
     * Empty json leaves result untouched. A parse exception is thrown on, so the list fragment
     * sees the error instead of an empty page.
     */
    public static Result<List<BlackList.DataBean>> parseBlackList(Result<List<BlackList.DataBean>> result, String json) throws Exception {

        if (!TextUtils.isEmpty(json)) {
            try {
                BlackList blackList = ParseJsonUtils.fromJson(json, BlackList.class);
                // Non-empty json that parses sets data to whatever getData returns for that body.
                result.data = blackList.getData();
            } catch (Exception e) {
                throw e;
            }
        }
        return result;
    }


    @Override
    public RecyclerView getRecyclerView() {
        // Each call looks up the view again and sets a new LinearLayoutManager, giving a vertical
        // list.
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        return recyclerView;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public MeiBaseAdapter<BlackList.DataBean> getAdapter() {

        // Starts with no data; rows arrive from loaded pages. convert expects tvName, tvSign,
        // tvIsFocus and imgAvatar in the fans_item layout.
        adapter = new BlackListAdapter(R.layout.fans_item, null);
        // Clicking a row asks the server to remove that user. The row is dropped locally only on
        // code 200, and errors are ignored. The row is found again at reply time, since an earlier
        // reply may have shifted it.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                BlackList.DataBean dataBean = (BlackList.DataBean) adapter.getData().get(position);
                // Rows without a black user send no request.
                if (dataBean.getBlack() != null) {
                    // The id sent is the row's getBlack_user_id as a decimal string, so 1234
                    // becomes "1234".
                    ApiService.getInstance().removeBlack(Integer.toString(dataBean.getBlack_user_id()), new ApiCallback<AddBlack>() {
                        @Override
                        public void onSuccess(AddBlack addBlack) {
                            if (addBlack.getCode() == 200) {
                                int index = BlackListFragment.this.adapter.getData().indexOf(dataBean);
                                if (index >= 0) {
                                    BlackListFragment.this.adapter.remove(index);
                                }
                                ToastUtils2.show(BlackListFragment.this.mActivity, "取消成功");
                            }

                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
                }


            }
        });
        return adapter;

    }

    @Override
    public void onLazyInitView() {
        // Page numbering starts at 1, so the first screen shows page 1.
        loadPage(1);
    }

    @Override
    public boolean canPullToRefresh() {
        return true;
    }
}
