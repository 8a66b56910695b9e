/*
 * A RecyclerView adapter for contact rows. onCreateItemViewHolder inflates a row and builds a
 * ViewHolder, whose constructor lets ButterKnife fill its fields, and then onBindItem writes one
 * Contact into them. Item storage, the ad settings and the activity field come from
 * BaseListAdapter. Taps go to the single listener given to setOnItemClickListener, which is read
 * only when a row is tapped, so it can be set or replaced at any time.
 */
package com.evdenia.sections.contacts.list;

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
import com.evdenia.dtos.entity.Contact;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

/**
 * Binds Contact items into contact_list_item rows: the logo, the name and the subtitle (or the
 * phone when there is no subtitle).
 */
public class ContactListAdapter extends BaseListAdapter<Contact, ContactListAdapter.ViewHolder> {
    private final String tag = "ContactListAdapter";
    /**
     * Package-private and read at tap time; while it is null, taps do nothing.
     */
    OnItemClickListener onItemClickListener;

    public ContactListAdapter(BaseActivity activity, boolean showAds, AdmobAdsModule.NativeAdType adType) {
        super(activity, showAds, adType);
    }

    @Override
    public ContactListAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.contact_list_item, parent, false);
        return new ContactListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindItem(final ContactListAdapter.ViewHolder holder, final Contact contact, int position) {
        holder.TextView_title.setText(contact.getTitle());
        // A null or empty subtitle falls back to the phone, so subtitle "" with phone "555" shows
        // "555"; if both are empty, the next lines hide the line.
        String subtitle = contact.getSubtitle() != null && contact.getSubtitle().length() > 0 ? contact.getSubtitle() : contact.getPhone();
        holder.TextView_subtitle.setText(subtitle);
        holder.TextView_subtitle.setVisibility(subtitle != null && subtitle.length() > 0 ? View.VISIBLE : View.GONE);

        // A recycled row first drops the previous contact's logo.
        Glide.with(holder.ImageView_logo).clear(holder.ImageView_logo);
        holder.ImageView_logo.setImageResource(R.drawable.placeholder);
        // The logo is requested only when both a full URL and a usable context exist; otherwise
        // the row keeps the static placeholder set just above.
        String logoUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, contact.getLogo());
        Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
        if (logoUrl != null && context != null) {
            // Decoded at 50x50 px and center-cropped, with the animated placeholder shown while
            // loading; DiskCacheStrategy.ALL caches both the source and the resized result.
            Glide.with(context)
                    .load(logoUrl)
                    .override(50, 50)
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ImageView_logo);
        }

        // A new listener is set on every bind, so a recycled row reports the contact it now shows,
        // which it holds through the final parameters.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, contact);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Contact contact);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ImageView_logo)
        ImageView ImageView_logo;
        @BindView(R.id.TextView_title)
        TextView TextView_title;
        @BindView(R.id.TextView_subtitle)
        TextView TextView_subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through ContactListAdapter$ViewHolder_ViewBinding; the
            // returned Unbinder is dropped here.
            ButterKnife.bind(this, itemView);
        }
    }
}
