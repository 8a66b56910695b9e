/*
 * Feeds a RecyclerView grid of square image cells from a list of URIs, loading each with Glide and
 * reporting taps by adapter position to an optional listener. The list arrives through
 * setImageUris, which ignores null but always notifies a full data change. getItemCount treats a
 * list that was never set as empty.
 */
package com.evdenia.widget.localgallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.SquaredImageView;

import java.util.ArrayList;

public class LocalGalleryGridAdapter extends RecyclerView.Adapter<LocalGalleryGridAdapter.ImageViewHolder> {

    private final String TAG = "LocalGalleryGridAdapter";

    /**
     * Stays null until a non-null list is set; getItemCount returns 0 meanwhile, so
     * onBindViewHolder is never reached with a null list.
     */
    ArrayList<Uri> imageUris = null;

    BaseActivity activity;

    public LocalGalleryGridAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, @SuppressLint("RecyclerView") int position) {

        Uri uri = this.imageUris.get(position);

        // Glide only starts when the helper returns a context; otherwise a recycled cell keeps the
        // image it showed before.
        Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
        if(context != null){

            Glide.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    // Reports the position captured at bind time; the full notify in setImageUris
                    // rebinds every cell and so refreshes it.
                    onItemClickListener.onItemClick(position);
                }

            }
        });
    }

    @Override
    public LocalGalleryGridAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.localgallery_grid_item, parent, false);
        return new ImageViewHolder(view);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        SquaredImageView imageView;

        public ImageViewHolder(View v) {
            super(v);
            imageView = (SquaredImageView) v.findViewById(R.id.SquaredImageView_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(LocalGalleryGridAdapter.OnItemClickListener onItemClickListener ){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return (imageUris != null) ? imageUris.size() : 0;
    }

    public void setImageUris(ArrayList<Uri> imageUris) {
        // A null argument keeps the previous list, yet the notify below still runs and rebinds the
        // grid.
        if (imageUris != null) {
            this.imageUris = imageUris;
        }
        this.notifyDataSetChanged();
    }
}
