/*
 * Fills a list of app links, with one row per link showing a logo and a title, and reports taps to
 * a listener. The base list adapter calls onCreateItemViewHolder to inflate a row and build its
 * holder, which binds its two views. It then calls onBindItem to fill that row from an AppLink.
 * The logo is loaded only when the item has a non-empty logo path that resolves to a full URL and
 * a usable context exists; otherwise the image view is not touched. Taps go to whichever listener
 * was set last, and do nothing while none is set.
 */
package com.evdenia.features.menu;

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
import com.evdenia.dtos.entity.AppLink;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

public class AppLinksAdapter extends BaseListAdapter<AppLink, AppLinksAdapter.AppLinkViewHolder>  {


    public interface OnAppLinkClickListener {
        public void onItemClick(View v, AppLink appLink);
    }
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still gets
     * taps; null means taps are ignored.
     */
    OnAppLinkClickListener clickListener;
    private final String tag = "AppLinksAdapter";
    BaseActivity activity;

    /**
     * isAdSupported and nativeAdType are only handed on to the base adapter.
     */
    public AppLinksAdapter(BaseActivity activity, boolean isAdSupported, AdmobAdsModule.NativeAdType nativeAdType) {
        super(activity, isAdSupported, nativeAdType);
        this.activity = activity;
    }

    public static class AppLinkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ImageView_logo)
        ImageView ImageView_logo;
        @BindView(R.id.TextView_title)
        TextView TextView_title;
        public AppLinkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindItem(AppLinkViewHolder holder, AppLink item, int position) {
        if (item.getLogo() != null && item.getLogo().length() > 0) {
            String url = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, item.getLogo());
            if (url != null) {
                Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
                if (context != null) {
                    // The placeholder shows while loading, and DiskCacheStrategy.ALL keeps both
                    // the downloaded data and the cropped result on disk, so rebinding the same
                    // URL can skip the network.
                    Glide.with(context).load(url).placeholder(R.drawable.progress_animation).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ImageView_logo);
                }
            }
        }
        holder.TextView_title.setText(item.getTitle());
        // Each bind replaces the row's click listener, so a recycled row reports the item it holds
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemView, item);
                }
            }
        });
    }

    @Override
    public AppLinkViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_list_item, parent, false);
        return new AppLinkViewHolder(view);
    }

    public void setOnAppLinkClickListener(OnAppLinkClickListener listener) {
        this.clickListener = listener;
    }
}
