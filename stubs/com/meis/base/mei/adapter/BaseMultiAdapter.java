// Stand-in for MeiBase's multi-layout adapter (not served): each item's type picks its layout.
package com.meis.base.mei.adapter;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class BaseMultiAdapter<T extends MultiItemEntity> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiAdapter(List<T> data) {
        super(data);
    }

    /** The layout of the item type. */
    public void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
