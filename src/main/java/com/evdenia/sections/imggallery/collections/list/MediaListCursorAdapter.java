package com.evdenia.sections.imggallery.collections.list;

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
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

/**
 * Recycler view adapter class for displaying lists.
 *
 */

public class MediaListCursorAdapter extends BaseListAdapter<MediaFile, MediaListCursorAdapter.ViewHolder> {
    private final String tag = "MediaListCursorAdapter";
    BaseActivity activity;
    Section section;

    /**
     * section is kept only to build fallback titles for items that have no title.
     */
    public MediaListCursorAdapter(BaseActivity context, boolean bShowAds, AdmobAdsModule.NativeAdType nativeAdType, Section section) {
        super(context, bShowAds, nativeAdType);

        // Native ads are not placed between the rows (BaseListAdapter shows none), so there is no
        // ad frequency to set.
        this.section = section;
        this.activity = context;
    }

    @Override
    public void onBindItem(final ViewHolder viewHolder, final MediaFile mediaFile, int position) {

        // An item without a title but with a numeric source is shown one-based with the section
        // title, e.g. source "4" becomes "5 - " plus the section title. A null or non-numeric
        // source (or no section) shows no text, so a recycled row does not keep the old title.
        viewHolder.TextView_title.setText("");
        if(mediaFile.getTitle() != null ){
            viewHolder.TextView_title.setText( mediaFile.getTitle() );
        }else{
            try{
                if(mediaFile.getSource() != null ){
                    int num = Integer.parseInt(mediaFile.getSource());
                    viewHolder.TextView_title.setText( (num + 1) + " - " + section.getTitle() );
                }
            }catch (Exception e){

            }
        }
        int color = activity.getResources().getColor(R.color.colorAccent);
        viewHolder.TextView_title.setTextColor(color);

        // A non-empty thumbnail url is preferred, otherwise the full url is used. In this branch
        // thumbUrl is non-null, so the ternary below always picks it. The placeholder stands in
        // first, so a recycled row whose image is not loaded shows no old image.
        viewHolder.ImageView_logo.setImageResource(R.drawable.placeholder);
        if(mediaFile.getThumbUrl() != null && mediaFile.getThumbUrl().length() >0 ){

            //load small
            Context contextDone = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
            // No image request is made when getSafeContext returns null.
            if( contextDone !=  null  ){

                Glide.with(contextDone).load( AppContainer.getInstance().getCommonUtils().getFullUrl(activity, mediaFile.getThumbUrl() != null ? mediaFile.getThumbUrl() : mediaFile.getUrl() ) )
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.ImageView_logo);
            }

        }else{

            String imgURL = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, mediaFile.getUrl() );
            // Nothing is loaded when getFullUrl returns null.
            if( imgURL  !=  null ){

                Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
                if( context !=  null  ){

                    Glide.with(context).load( imgURL )
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.ImageView_logo);

                }

            }
        }

        // The listener is set on each bind so a click reports the item bound now to this recycled
        // holder. With no listener set, clicks do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( itemClickListener !=null ){
                    itemClickListener.onItemClick(viewHolder.itemView, mediaFile);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Every view type inflates the same item layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ImageView_logo)
        ImageView ImageView_logo;

        @BindView(R.id.TextView_title)
        TextView TextView_title;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * The field is read at click time, so a listener set after binding still receives clicks.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view,  MediaFile obj);
    }
}
