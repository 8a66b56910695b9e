/*
 * Turns a list of SocialMediaLink items into rows that show each link's title, and reports row
 * taps to one OnLinkClickListener set from outside. Rows come from sociallink_list_item, and the
 * ad and load-more options pass straight to BaseListAdapter.
 */
package com.evdenia.features.aboutus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.evdenia.dtos.entity.SocialMediaLink;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

public class AboutUsAdapter extends BaseListAdapter<SocialMediaLink, AboutUsAdapter.LinksViewHolder> {
    private final String logTag = AboutUsAdapter.class.getSimpleName();

    BaseActivity activity;
    OnLinkClickListener listener;

    public AboutUsAdapter(BaseActivity activity, boolean shouldLoadMoreWhenReachingEnd, AdmobAdsModule.NativeAdType nativeAdType) {
        super(activity, shouldLoadMoreWhenReachingEnd, nativeAdType);
        this.activity = activity;
    }

    @Override
    public void onBindItem(final LinksViewHolder holder, final SocialMediaLink socialMediaLink, int position) {
        // Each bind replaces the row's click listener, so a recycled row reports the link it now
        // shows, not an earlier one.
        holder.TextView_title.setText(socialMediaLink.getTitle());
        holder.itemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so setListener may be called after
                    // rows are bound; with no listener a tap does nothing.
                    if (null != listener) {
                        listener.onLinkClick(holder.itemView, socialMediaLink);
                    }
                }
            }
        );

    }

    @Override
    public LinksViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sociallink_list_item, parent, false);
        return new LinksViewHolder(rowView);
    }

    public static class LinksViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.TextView_title)
        TextView TextView_title;
        public LinksViewHolder(View view) {
            super(view);
            // Fills TextView_title here, so it is set before onBindItem ever runs.
            ButterKnife.bind(this, view);
        }

    }

    public void setListener(OnLinkClickListener listener) {
        this.listener = listener;
    }
    public interface OnLinkClickListener {
        void onLinkClick(View anchorView, SocialMediaLink socialMediaLink);
    }
}
