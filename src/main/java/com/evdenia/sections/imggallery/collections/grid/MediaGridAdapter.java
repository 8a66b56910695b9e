/*
 * A grid adapter for media thumbnails. getItemViewType picks the cell kind from the item count,
 * onCreateItemViewHolder sizes the image by that kind, and onBindItem loads the thumbnail and sets
 * the click handler. A full-width cell spans the whole row only if the hosting grid's span lookup
 * checks for VIEW_TYPE_FULL_WIDTH, as FavMediaGridFragment does.
 */
package com.evdenia.sections.imggallery.collections.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

/**
 * Thumbnails of media files for a grid. Cells are of view type 0 (one column); the last cell of an
 * odd count is of view type 1, which the grid's span lookup stretches over the whole row.
 */
public class MediaGridAdapter extends BaseListAdapter<MediaFile, MediaGridAdapter.ViewHolder> {
    public static final int VIEW_TYPE_CELL = 0;
    public static final int VIEW_TYPE_FULL_WIDTH = 1;

    private OnItemClickListener itemClickListener;

    public MediaGridAdapter(BaseActivity activity, boolean showNativeAds, AdmobAdsModule.NativeAdType nativeAdType) {
        super(activity, showNativeAds, nativeAdType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MediaFile mediaFile);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a count of 5 gives type 1 at position 4 and type 0 elsewhere, a count of 4
        // gives type 0 everywhere, and a count of 1 makes its only item full-width.
        int count = getItemCount();
        return (count % 2 == 1 && position == count - 1) ? VIEW_TYPE_FULL_WIDTH : VIEW_TYPE_CELL;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.media_grid_item, parent, false);
        // Full-width cells get a taller image, 220 dp against 160 dp, converted to pixels for the
        // parent's density.
        int height = viewType == VIEW_TYPE_FULL_WIDTH ? 220 : 160;
        // Holders are created per view type, so a recycled holder keeps the height that fits its
        // type.
        view.findViewById(R.id.ImageView_logo).getLayoutParams().height =
                AppContainer.getInstance().getAppFlowHelper().dpToPx(height, parent.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindItem(ViewHolder holder, MediaFile mediaFile, int position) {
        holder.title.setText(mediaFile.getTitle() == null ? "" : mediaFile.getTitle());
        // Only a null title hides the line; an empty title stays visible.
        holder.title.setVisibility(mediaFile.getTitle() == null ? View.GONE : View.VISIBLE);
        // Prefers the thumbnail and falls back to the full URL when the thumbnail is null or
        // empty.
        String path = mediaFile.getThumbUrl() != null && mediaFile.getThumbUrl().length() > 0 ? mediaFile.getThumbUrl() : mediaFile.getUrl();
        String url = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, path);
        Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
        // Without a usable context, nothing is loaded into the image.
        if (context != null) {
            Glide.with(context).load(url)
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.image);
        }
        // Reports holder.itemView rather than the clicked view v; while the listener is null, a
        // tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, mediaFile);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ImageView_logo);
            title = view.findViewById(R.id.TextView_title);
        }
    }
}
