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
import com.google.android.branddesign.gb;
import com.google.android.branddesign.ha;
import com.google.android.branddesign.i6;
import com.google.android.branddesign.ww;
import com.google.android.branddesign.xx1;
import com.evdenia.dtos.entity.Story;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

/**
 * Binds Story items into stories_list_item rows. The activity, the showAds flag and the ad type go
 * to gb.
 */
public class StoriesListCursorAdapter extends gb<Story, StoriesListCursorAdapter.ViewHolder> {

    private final String TAG = "StoriesListCursorAdapter";

    StoryClickListener listener;

    public StoriesListCursorAdapter(ha activity, boolean showAds, AdmobAdsModule.NativeAdType adType) {
        super(activity, showAds, adType);
    }

    /**
     * The viewInflater argument is ignored. The row is inflated with the container's own context
     * and not attached, because RecyclerView attaches it.
     */
    @Override
    public StoriesListCursorAdapter.ViewHolder G(ViewGroup container, int viewType, LayoutInflater viewInflater) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.stories_list_item, container, false);
        return new StoriesListCursorAdapter.ViewHolder(view);
    }

    @Override
    public void F(final StoriesListCursorAdapter.ViewHolder holder, final Story story, int position) {
        holder.TextView_title.setText(xx1.b(story.getTitle()));

        // The logo is not loaded when it is null or empty, when no URL is resolved, or when no
        // context is available. In those cases ImageView_logo is left untouched.
        if(story.getLogo() != null && story.getLogo().length()>0) {
            String logoUrl = i6.e().i().t(g, story.getLogo());
            if(logoUrl != null) {
                Context context = i6.e().b().f(g);
                if(context != null) {
                    Glide.with(context)
                            .load(logoUrl)
                            .W0(0.5f)
                            .f0(50, 50)
                            .f()
                            .g0(R.drawable.progress_animation)
                            .i(ww.a)
                            .into(holder.ImageView_logo);
                }
            }
        }

        // The listener is read at click time, so a listener set after binding still applies. With
        // none set, clicks do nothing. The row view is passed, not the view that received the
        // click.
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
