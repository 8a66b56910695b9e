/*
 * Binds quotes into list rows on a gradient background and forwards row button clicks to a single
 * listener. The base adapter receives the native ad settings. This class adds onBindItem, which
 * fills a row and wires its buttons, and onCreateItemViewHolder, which inflates the row layout.
 * Clicks are dropped until setListener supplies a listener, and each callback carries the model
 * last bound to that row. Whether the like button appears depends only on showAddFav.
 */
package com.evdenia.sections.quotes.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fxn.ariana.Ariana;
import com.fxn.ariana.GradientAngle;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.google.android.branddesign.ShareHelper;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

/**
 * An adapter for the list of quotes.
 */
public class QuotesListAdapter extends BaseListAdapter<Quote, QuotesListAdapter.ViewHolder> {

    private final String tag = "QuotesListAdapter";
    BaseActivity hostActivity;
    /**
     * Null until setListener is called; each click handler checks it at click time.
     */
    OnQuoteActionListener listener;
    boolean showAddFav = false;

    /**
     * showNativeAds and adType go to BaseListAdapter unchanged. showAddFav alone decides whether
     * rows show the like button.
     */
    public QuotesListAdapter(BaseActivity activity, boolean showNativeAds, AdmobAdsModule.NativeAdType adType, boolean showAddFav) {
        super(activity, showNativeAds, adType);
        hostActivity = activity;
        this.showAddFav = showAddFav;
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, Quote model, int position) {

        // Every bind resets the background, text and listeners, because recycled rows still hold
        // the previous quote's state.
        viewHolder.TextView_quote.setBackground(Ariana.drawable(ShareHelper.getGradientColors(hostActivity), GradientAngle.LEFT_BOTTOM_TO_RIGHT_TOP));
        CharSequence content = ShareHelper.formatContent(model.getContent());
        // Formatted content is trimmed, so "  Be kind.  " shows as "Be kind.". Null or empty
        // content sets an empty string, so no earlier text lingers.
        if (content != null && content.length() > 0) {
            viewHolder.TextView_quote.setText(content.toString().trim());
        } else {
            viewHolder.TextView_quote.setText("");
        }
        // The author line is hidden on every row.
        viewHolder.TextView_by.setVisibility(View.GONE);


        // Each handler captures this bind's model and passes the tapped button as the view; the
        // image share also passes the row's quote TextView.
        viewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClicked(viewHolder.shareBtn, model);
                }

            }
        });

        viewHolder.shareAsImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareAsImageClicked(viewHolder.shareAsImageBtn, model, viewHolder.TextView_quote);
                }
            }
        });

        viewHolder.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopyClicked(viewHolder.copyBtn, model);
                }
            }
        });

        if (!showAddFav) {
            viewHolder.addFavBtn.setVisibility(View.GONE);
        } else {

            // The icon mirrors the quote's liked flag at bind time and changes only when the row
            // is bound again.
            viewHolder.addFavBtn.setImageResource(model.isLiked() ? R.drawable.ic_action_favorite_liked : R.drawable.ic_action_favorite);

            // Passes the position this row was bound with, along with the model.
            viewHolder.addFavBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddFavClicked(viewHolder.addFavBtn, model, position);
                    }
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // The inflater argument goes unused; the row is inflated from the parent's context without
        // attaching it, as RecyclerView requires.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Replaces any earlier listener. Rows that were bound earlier also reach the new one, because
     * the handlers read this field at click time.
     */
    public void setListener(OnQuoteActionListener listener) {
        this.listener = listener;
    }

    /**
     * A custom view holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.TextView_quote)
        TextView TextView_quote;
        @BindView(R.id.TextView_by)
        TextView TextView_by;
        @BindView(R.id.shareBtn)
        ImageView shareBtn;
        @BindView(R.id.copyBtn)
        ImageView copyBtn;
        @BindView(R.id.addFavBtn)
        ImageView addFavBtn;
        @BindView(R.id.shareAsImageBtn)
        ImageView shareAsImageBtn;

        /**
         * ButterKnife.bind fills the six annotated fields from view, so the holder is ready as
         * soon as it is constructed.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Callbacks for the row buttons. Each one receives the tapped view and the quote last bound to
     * that row.
     */
    public interface OnQuoteActionListener {
        void onAddFavClicked(View v, Quote quote, int pos);

        void onShareClicked(View v, Quote quote);

        void onCopyClicked(View v, Quote quote);

        void onShareAsImageClicked(View v, Quote quote, TextView TextView_quote);

    }


}
