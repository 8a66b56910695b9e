/*
 * Turns StaticData items into rows showing title and description, and passes row taps to one
 * listener set by the owning screen. BaseListAdapter receives the ad settings and calls the two
 * overrides here to create and fill item rows.
 */
package com.evdenia.sections.staticdata.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

public class StaticDataListAdapter extends BaseListAdapter<StaticData, StaticDataListAdapter.ViewHolder> {
    private final String tag = "StaticDataListAdapter";
    BaseActivity activity;
    OnItemClickListener onItemClickListener;


    public StaticDataListAdapter(BaseActivity activity, boolean showAds, AdmobAdsModule.NativeAdType adType) {
        super(activity, showAds, adType);
        this.activity = activity;
    }

    @Override
    public StaticDataListAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = inflater.inflate(R.layout.staticdata_list_item, parent, false);
        return new StaticDataListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindItem(final StaticDataListAdapter.ViewHolder holder, final StaticData item, final int position) {
        holder.TextView_title.setText(item.getTitle());
        holder.TextView_description.setText(item.getDescription());
        // A new listener is set on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener is called.
                if (onItemClickListener != null) {
                    // The row's root view is passed on, and the list screen uses it for its click
                    // effect.
                    onItemClickListener.onItemClick(holder.itemView, item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, StaticData item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.TextView_title)
        TextView TextView_title;
        @BindView(R.id.TextView_description)
        TextView TextView_description;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means each row's views are looked up once, not on every
            // bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
