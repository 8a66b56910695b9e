/*
 * Builds the favourites list rows. Each row shows a kind's title from its string resource, its
 * liked count and one shared logo, and a tap passes that row's kind to the screen's listener. Rows
 * are inflated from a single layout, and the holder's constructor finds their views through
 * ButterKnife. The items come in through the inherited setItems, which the screen calls with the
 * counted kinds.
 */
package com.evdenia.features.favourites;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

/**
 * Rows of the favourites screen: one kind of liked item with its count.
 */
public class FavouritesAdapter extends BaseListAdapter<FavouritesAdapter.Item, FavouritesAdapter.FavouriteViewHolder> {

    /**
     * Receives the tapped row view and the kind it shows; the favourites screen uses it to open
     * that kind's list.
     */
    public interface OnKindClickListener {
        void onKindClick(View view, FavouriteKind kind);
    }

    /**
     * One kind of liked item and how many the user liked.
     */
    public static class Item {
        private final FavouriteKind kind;
        private final int count;

        public Item(FavouriteKind kind, int count) {
            this.kind = kind;
            this.count = count;
        }

        public FavouriteKind getKind() {
            return kind;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * Null until setOnKindClickListener runs. The row handler reads it at tap time, so a tap
     * before then does nothing and a later listener still takes effect.
     */
    OnKindClickListener listener;

    public FavouritesAdapter(BaseActivity activity, boolean showNativeAds, AdmobAdsModule.NativeAdType nativeAdType) {
        super(activity, showNativeAds, nativeAdType);
    }

    public void setOnKindClickListener(OnKindClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FavouriteViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return new FavouriteViewHolder(inflater.inflate(R.layout.favourites_list_item, parent, false));
    }

    @Override
    public void onBindItem(FavouriteViewHolder holder, Item item, int position) {
        holder.TextView_title.setText(item.getKind().getTitleResId());
        // The count is shown as plain decimal text; for example, 12 becomes "12".
        holder.TextView_count.setText(String.valueOf(item.getCount()));
        // Every kind gets the same default logo, so the row image never depends on the item.
        holder.ImageView_logo.setImageResource(R.drawable.ic_fav_section_default_logo);
        // Set on every bind, so a recycled row reports the kind it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onKindClick(holder.itemView, item.getKind());
                }
            }
        });
    }

    public static class FavouriteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ImageView_logo)
        ImageView ImageView_logo;

        @BindView(R.id.TextView_title)
        TextView TextView_title;

        @BindView(R.id.TextView_count)
        TextView TextView_count;

        public FavouriteViewHolder(View view) {
            super(view);
            // Fills the three annotated fields through the generated binding class, so they are
            // set before onBindItem reads them.
            ButterKnife.bind(this, view);
        }
    }
}
