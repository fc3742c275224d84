// Stand-in for the easyadapter library used by XPopup (not served): an adapter of rows of one layout.
package com.lxj.easyadapter;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class EasyAdapter<T> extends MultiItemTypeAdapter<T> {

    private final int layoutId;

    public EasyAdapter(List<T> data, int layoutId) {
        super(data);
        this.layoutId = layoutId;
    }

    /** Fills the row of item at position. */
    public abstract void bind(@NonNull ViewHolder holder, @NonNull T item, int position);

    @Override
    final int layoutOf(int viewType) {
        return layoutId;
    }

    @Override
    final void bindRow(ViewHolder holder, T item, int position) {
        bind(holder, item, position);
    }
}
