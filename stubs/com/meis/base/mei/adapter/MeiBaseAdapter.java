// Stand-in for MeiBase's single-layout adapter (not served), on the BRVAH stand-in.
package com.meis.base.mei.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MeiBaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MeiBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public MeiBaseAdapter(int layoutResId) {
        super(layoutResId);
    }
}
