/*
 * Shows sections as list rows, each with a title and a logo, on top of a base list adapter that
 * also takes an ad flag and a native ad type. onCreateItemViewHolder inflates a row layout and
 * binds its two views into a holder. onBindItem fills that holder from a Section and wires row
 * clicks to the listener given through setListener. Logos load through Glide from a full URL built
 * from the section's logo path.
 */
package com.evdenia.home.sections;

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
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

public class SectionsAdapter extends BaseListAdapter <Section, SectionsAdapter.QuotesViewHolder> {

    OnSectionClickListener listener;
    BaseActivity activity;
    private final String tag = "SectionsAdapter";

    public SectionsAdapter(BaseActivity activity, boolean showAd, AdmobAdsModule.NativeAdType nativeAdType) {
        super(activity, showAd, nativeAdType);
        this.activity = activity;
    }

    @Override
    public void onBindItem(final QuotesViewHolder holder, final Section dto, final int position) {
        holder.TextView_title.setText(dto.getTitle());
        // A null or empty logo path builds no image request. The title is still set above, and the
        // row shows the placeholder, not the logo of the section it showed before being recycled.
        Glide.with(holder.ImageView_logo).clear(holder.ImageView_logo);
        holder.ImageView_logo.setImageResource(R.drawable.placeholder);
        if(dto.getLogo() != null && dto.getLogo().length() > 0)
        {
            // If no usable context comes back, no request starts and the plain placeholder set
            // above stays.
            Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
            if(context != null)
                Glide.with(context)
                        .load(AppContainer.getInstance().getCommonUtils().getFullUrl(activity, dto.getLogo()))
                        .centerCrop()
                        .placeholder(R.drawable.progress_animation)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ImageView_logo);
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. With none set, clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSectionClick(holder.itemView, dto);
                }
            }
        });
    }

    @Override
    public QuotesViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View v = inflater.inflate(R.layout.sections_list_item, parent, false);
        return new QuotesViewHolder(v);
    }

    public void setListener(OnSectionClickListener listener) {
        this.listener = listener;
    }

    public static class QuotesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.TextView_title)
        TextView TextView_title;

        @BindView(R.id.ImageView_logo)
        ImageView ImageView_logo;

        public QuotesViewHolder(View v) {
            super(v);
            // Fills TextView_title and ImageView_logo from the row view, so both are set before
            // onBindItem uses them.
            ButterKnife.bind(this, v);
        }
    }

    public interface OnSectionClickListener {
        void onSectionClick(View view, Section section);
    }
}
