/*
 * Binds WebUrl items to list rows through BaseListAdapter, which receives the native ad type given
 * to the constructor. Each row shows the title, a detail line that is hidden when blank, and a
 * heart drawn as liked or not liked. Taps on the row and on the heart both go to the one listener
 * set with setOnWebUrlActionListener. With no listener set, taps do nothing.
 */
package com.evdenia.sections.weburl.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.dtos.entity.WebUrl;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;

/**
 * Rows of web links: title, optional detail and, when likes are on, a heart.
 */
public class WebUrlListAdapter extends BaseListAdapter<WebUrl, WebUrlListAdapter.ViewHolder> {
    private final boolean showLikes;
    private OnWebUrlActionListener listener;

    public interface OnWebUrlActionListener {
        void onItemClick(View view, WebUrl webUrl);

        void onLikeClick(View view, WebUrl webUrl, int position);
    }

    public WebUrlListAdapter(BaseActivity activity, boolean showLikes, AdmobAdsModule.NativeAdType nativeAdType) {
        super(activity, false, nativeAdType);
        this.showLikes = showLikes;
    }

    public void setOnWebUrlActionListener(OnWebUrlActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return new ViewHolder(inflater.inflate(R.layout.web_url_list_item, parent, false));
    }

    @Override
    public void onBindItem(final ViewHolder holder, final WebUrl webUrl, int position) {
        holder.TextView_title.setText(webUrl.getTitle());
        // A detail of only spaces counts as absent: "  " trims to length 0, so the line is hidden.
        boolean hasDetail = webUrl.getDetail() != null && webUrl.getDetail().trim().length() > 0;
        // The text is cleared as well as hidden because holders are reused, and a recycled row
        // could otherwise keep an older link's detail.
        holder.TextView_detail.setText(hasDetail ? webUrl.getDetail() : "");
        holder.TextView_detail.setVisibility(hasDetail ? View.VISIBLE : View.GONE);

        holder.ImageView_like.setVisibility(showLikes ? View.VISIBLE : View.GONE);
        // The icon is set even when the heart is hidden, so it is already correct if showLikes is
        // true.
        holder.ImageView_like.setImageResource(webUrl.isLiked() ? R.drawable.ic_action_favorite_liked : R.drawable.ic_action_favorite);
        holder.ImageView_like.setOnClickListener(v -> {
            // The position is read at click time, not taken from the bind, because rows can move
            // after inserts or removals. It is NO_POSITION while the row is being removed, and
            // such clicks are dropped.
            int current = holder.getAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onLikeClick(v, webUrl, current);
            }
        });
        // Both click listeners are set again on every bind, so each one captures the link now
        // shown in the reused holder.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.itemView, webUrl);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView TextView_title;
        final TextView TextView_detail;
        final ImageView ImageView_like;

        public ViewHolder(View view) {
            super(view);
            TextView_title = view.findViewById(R.id.TextView_title);
            TextView_detail = view.findViewById(R.id.TextView_detail);
            ImageView_like = view.findViewById(R.id.ImageView_like);
        }
    }
}
