/*
 * Adapts a list of Story objects to rows that show a title and a logo. onCreateItemViewHolder
 * inflates a row, and its ViewHolder binds the two views. onBindItem fills them, loads the logo
 * through Glide and wires the row click to the single listener set with setOnStoryClickListener.
 */
package com.evdenia.sections.stories.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.google.android.branddesign.ShareHelper;
import com.evdenia.dtos.entity.Story;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

/**
 * Binds Story items into stories_list_item rows. The activity, the showAds flag and the ad type go
 * to BaseListAdapter.
 */
public class StoriesListCursorAdapter extends BaseListAdapter<Story, StoriesListCursorAdapter.ViewHolder> {

    private final String TAG = "StoriesListCursorAdapter";

    /**
     * Null until setOnStoryClickListener is called; clicks made while it is null are ignored.
     */
    StoryClickListener listener;

    public StoriesListCursorAdapter(BaseActivity activity, boolean showAds, AdmobAdsModule.NativeAdType adType) {
        super(activity, showAds, adType);
    }

    @Override
    public StoriesListCursorAdapter.ViewHolder onCreateItemViewHolder(ViewGroup container, int viewType, LayoutInflater viewInflater) {
        // The row is inflated against the container so it gets its layout params, but it is not
        // attached; the RecyclerView attaches it.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.stories_list_item, container, false);
        return new StoriesListCursorAdapter.ViewHolder(view);
    }

    @Override
    public void onBindItem(final StoriesListCursorAdapter.ViewHolder holder, final Story story, int position) {
        holder.TextView_title.setText(ShareHelper.formatContent(story.getTitle()));

        // The logo is not loaded when it is null or empty, when no URL is resolved, or when no
        // context is available. Without a logo the row shows the placeholder, not the logo of the
        // story it showed before being recycled.
        Glide.with(holder.ImageView_logo).clear(holder.ImageView_logo);
        holder.ImageView_logo.setImageResource(R.drawable.placeholder);
        if(story.getLogo() != null && story.getLogo().length()>0) {
            // Turns the story's logo value into a full URL; a null result skips loading and leaves
            // the placeholder.
            String logoUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, story.getLogo());
            if(logoUrl != null) {
                Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
                if(context != null) {
                    // Loads a half-size thumbnail first, decodes to 50 by 50 pixels and
                    // center-crops. It shows the progress animation until the image is ready and
                    // caches both the source and the resized image on disk.
                    Glide.with(context)
                            .load(logoUrl)
                            .thumbnail(0.5f)
                            .override(50, 50)
                            .centerCrop()
                            .placeholder(R.drawable.progress_animation)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.ImageView_logo);
                }
            }
        }

        // A new listener is set on each bind and captures this row's story, so a recycled row
        // reports the story it now shows. The listener field is read at click time, so a listener
        // set after binding still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onStoryClick(holder.itemView, story);
                }
            }
        });
    }

    public void setOnStoryClickListener(StoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds its two views by id once, at construction, so binding a row needs no further lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ImageView_logo)
        ImageView ImageView_logo;

        @BindView(R.id.TextView_title)
        TextView TextView_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface StoryClickListener {
        void onStoryClick(View view, Story story);
    }
}
