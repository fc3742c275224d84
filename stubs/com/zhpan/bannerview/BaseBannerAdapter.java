// Stand-in for the BannerViewPager library (not served): the adapter of banner pages.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates getLayoutId(viewType) for each page, makes its holder with createViewHolder(View, int)
 * and binds it with onBind(holder, item, position, pageSize). BannerViewPager.refreshData(List)
 * supplies the items.
 */
public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private List<T> items = new ArrayList<>();

    /** Binds item to the page holder; position is its index among pageSize pages. */
    public abstract void onBind(VH holder, T data, int position, int pageSize);

    /** Makes the holder of an inflated page. */
    public abstract VH createViewHolder(View itemView, int viewType);

    /** Layout of the page of this view type. */
    public abstract int getLayoutId(int viewType);

    void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    List<T> getItems() {
        return items;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        ViewGroup.LayoutParams lp = page.getLayoutParams();
        if (lp == null || lp.width != ViewGroup.LayoutParams.MATCH_PARENT
                || lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            // ViewPager2 needs pages that fill it; a smaller layout is held in a full-size frame.
            FrameLayout frame = new FrameLayout(parent.getContext());
            FrameLayout.LayoutParams inner;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                inner = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
            } else if (lp != null) {
                inner = new FrameLayout.LayoutParams(lp);
            } else {
                inner = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            frame.addView(page, inner);
            page = frame;
        }
        page.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return createViewHolder(page, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBind(holder, items.get(position), position, items.size());
    }

    @Override
    public int getItemCount() {
        // Counts the items alone, so swiping stops at the last page. With looping on, as it is by
        // default, the library reports many more pages, so swiping wraps round.
        return items.size();
    }
}
