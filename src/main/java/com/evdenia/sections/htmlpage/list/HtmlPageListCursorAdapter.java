/*
 * Turns HTML page items into RecyclerView rows by giving BaseListAdapter a row holder and a bind
 * step for each item. Taps on a row go to a single listener that the owning fragment sets.
 */
package com.evdenia.sections.htmlpage.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.google.android.branddesign.HtmlTextUtils;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

/**
 * Rows show a page title and its detail with HTML stripped. The native-ads flag and ad type are
 * handed to BaseListAdapter.
 */
public class HtmlPageListCursorAdapter extends BaseListAdapter<HtmlTemplatePage, HtmlPageListCursorAdapter.ViewHolder> {
    private final String logTag = "HtmlPageListCursorAdapter";
    BaseActivity activity;
    /**
     * Null until setOnItemClickListener is called; taps before that do nothing.
     */
    OnItemClickListener itemClickListener = null;

    public HtmlPageListCursorAdapter(BaseActivity activity, boolean showAds, AdmobAdsModule.NativeAdType nativeAdType) {
        super(activity, showAds, nativeAdType);
        this.activity = activity;
    }

    @Override
    public void onBindItem(final ViewHolder holder, final HtmlTemplatePage htmlPage, int position) {
        holder.TextView_title.setText(htmlPage.getTitle());
        holder.TextView_detail.setText(HtmlTextUtils.stripHtml(htmlPage.getDetail()));

        // The click listener is set again on every bind because holders are reused, so it must
        // capture this row's page and not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still takes effect.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, htmlPage);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.html_page_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row view, used for the click effect, and the page shown in that row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, HtmlTemplatePage htmlPage);
    }

    /**
     * Its fields are filled by ButterKnife in the constructor, through the ViewHolder_ViewBinding
     * class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.TextView_title)
        TextView TextView_title;
        @BindView(R.id.TextView_detail)
        TextView TextView_detail;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
