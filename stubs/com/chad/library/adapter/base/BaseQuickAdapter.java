// Stand-in for BRVAH 2.x's adapter (not served): binds a list of items to rows of one layout, with
// header and footer views, an empty view and item and child click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private static final int HEADER = 0x10000000, FOOTER = 0x20000000, EMPTY = 0x30000000;

    public Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private View emptyView;
    private OnItemChildClickListener childClickListener;
    private OnItemClickListener itemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds an item to its row. */
    public void convert(K helper, T item) {
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Inserts the item at the position. */
    public void addData(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    /** Inserts the items at the position. */
    public void addData(int position, Collection<? extends T> items) {
        mData.addAll(position, items);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), items.size());
    }

    public void addData(Collection<? extends T> items) {
        addData(mData.size(), items);
    }

    public void setData(int index, T item) {
        mData.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    /** The header count. */
    public int getHeaderLayoutCount() {
        // Returns the number of header rows, one per header; BRVAH's getHeaderLayoutCount is only
        // 0 or 1.
        return headers.size();
    }

    /** The footer count. */
    public int getFooterLayoutCount() {
        return footers.size();
    }

    /** Adds a header view at the index. */
    public int addHeaderView(View header, int index) {
        // Each header becomes a row of its own, with its own view type; BRVAH instead adds every
        // header to one vertical LinearLayout that fills a single row.
        index = Math.max(0, Math.min(index, headers.size()));
        headers.add(index, header);
        notifyDataSetChanged();
        return index;
    }

    public int addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
        return footers.size() - 1;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The view with the id in the row at the data position, when that row is laid out. */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    private boolean showsEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Headers and footers stay on screen beside the empty view here; BRVAH by default shows
        // the empty view alone unless setHeaderAndEmpty or setHeaderFooterEmpty turns them on.
        return headers.size() + (showsEmpty() ? 1 : mData.size()) + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER + position;
        }
        int data = position - headers.size();
        int rows = showsEmpty() ? 1 : mData.size();
        if (data >= rows) {
            return FOOTER + data - rows;
        }
        return showsEmpty() ? EMPTY : getDefItemViewType(data);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType >= HEADER && viewType < FOOTER) {
            view = wrap(parent, headers.get(viewType - HEADER));
        } else if (viewType >= FOOTER && viewType < EMPTY) {
            view = wrap(parent, footers.get(viewType - FOOTER));
        } else if (viewType == EMPTY) {
            view = wrap(parent, emptyView);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        }
        @SuppressWarnings("unchecked")
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType < HEADER) {
            // Every data row gets this handler, which reads the listener on each tap, so a
            // listener set later still works; BRVAH attaches the handler only when a listener is
            // already set as the holder is created.
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                if (position < 0) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(this, v, position);
                }
            });
        }
        return holder;
    }

    /** A header, footer or empty view in a holder of its own. */
    private View wrap(ViewGroup parent, View content) {
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(content);
        return frame;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        holder.adapter = this;
        if (getItemViewType(position) < HEADER) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    void onChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (position < 0) {
            return;
        }
        if (childClickListener != null) {
            childClickListener.onItemChildClick(this, view, position);
        }
    }
}
