// Stand-in for the easyadapter library used by XPopup (not served): a RecyclerView adapter over a
// list, with a row click listener.
package com.lxj.easyadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /** Row clicks, with the row's position in the data. */
    public interface OnItemClickListener {
        /**
         * Only taps are reported in this stub, which sets no long-click listener on rows, unlike
         * the library's listener, which also has onItemLongClick.
         */
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    /** A click listener to override only what is needed. */
    public static class SimpleOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        }
    }

    private List<T> data;
    private OnItemClickListener onItemClickListener;

    protected MultiItemTypeAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    /** Layout of the row of this view type. */
    abstract int layoutOf(int viewType);

    /** Fills a row. */
    abstract void bindRow(ViewHolder holder, T item, int position);

    public List<T> getData() {
        return data;
    }

    /** Replaces the list; call notifyDataSetChanged() to redraw. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutOf(viewType), parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindRow(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
