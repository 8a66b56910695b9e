/*
 * RecyclerView adapter base that owns the item list. It turns the framework's create call into
 * onCreateItemViewHolder, which also gets a ready inflater, and its bind call into onBindItem,
 * which also gets the item at that position. setItems, addItems and clearItems change the list
 * without notifying the view; attachRecyclerView is the step that pushes changes to it. The
 * native-ad flag and type are only stored for subclasses.
 */
package com.google.android.branddesign;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.services.ads.AdmobAdsModule;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that holds its items; subclasses create and bind the rows.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final BaseActivity activity;
    protected final boolean showNativeAds;
    protected final AdmobAdsModule.NativeAdType nativeAdType;
    /**
     * Adapter positions map one to one onto this list; this class inserts no extra rows.
     */
    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(BaseActivity activity, boolean showNativeAds, AdmobAdsModule.NativeAdType nativeAdType) {
        this.activity = activity;
        this.showNativeAds = showNativeAds;
        this.nativeAdType = nativeAdType;
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);

    public abstract void onBindItem(VH holder, T item, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType, LayoutInflater.from(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        // Returns the live list, so changes made through it also need attachRecyclerView or a
        // notify call to show.
        return items;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(List<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * Replaces the whole content; a null list leaves it empty.
     */
    public void setItems(List<? extends T> list) {
        clearItems();
        addItems(list);
    }

    /**
     * Shows the current items in the list and ends its refresh spinner.
     */
    public void attachRecyclerView(SuperRecyclerView recyclerView) {
        // The first attachment sets the adapter, which redraws the list by itself. Later calls
        // with the same adapter need notifyDataSetChanged, because the item methods notify
        // nothing.
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        } else {
            notifyDataSetChanged();
        }
        if (recyclerView.getSwipeToRefresh() != null) {
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        }
    }
}
