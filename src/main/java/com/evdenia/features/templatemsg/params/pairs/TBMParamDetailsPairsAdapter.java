/*
 * Builds the list of key/value pairs for one parameter set. Each row shows the pair's name and
 * value and has edit and delete buttons, whose taps go to one OnPairClickListener with the row
 * view and that row's pair. The holder finds the row views with findViewById once, and the click
 * handlers are set again on every bind.
 */
package com.evdenia.features.templatemsg.params.pairs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.dtos.entity.TBMParamPairEntity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;

/**
 * The key/value pairs of one parameter set, each row with edit and delete buttons.
 */
public class TBMParamDetailsPairsAdapter extends BaseListAdapter<TBMParamPairEntity, TBMParamDetailsPairsAdapter.PairViewHolder> {
    /**
     * Null until setListener runs. Both handlers read it at tap time, so taps do nothing until it
     * is set.
     */
    private OnPairClickListener listener;

    public interface OnPairClickListener {
        void onDeleteClick(View view, TBMParamPairEntity item);

        void onEditClick(View view, TBMParamPairEntity item);
    }

    public TBMParamDetailsPairsAdapter(BaseActivity host, boolean showNativeAds, AdmobAdsModule.NativeAdType nativeAdType) {
        super(host, showNativeAds, nativeAdType);
    }

    public void setListener(OnPairClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PairViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return new PairViewHolder(inflater.inflate(R.layout.tbm_param_pair_list_item, parent, false));
    }

    @Override
    public void onBindItem(PairViewHolder holder, TBMParamPairEntity item, int position) {
        holder.key.setText(item.getParamName());
        holder.value.setText(item.getParamValue());
        // Each handler captures this bind's item and is replaced on the next bind, so a recycled
        // row reports the pair it shows now.
        holder.edit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditClick(holder.itemView, item);
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(holder.itemView, item);
            }
        });
    }

    static class PairViewHolder extends RecyclerView.ViewHolder {
        final TextView key;
        final TextView value;
        final ImageButton edit;
        final ImageButton delete;

        PairViewHolder(View view) {
            super(view);
            // All four ids must exist in the pair row layout, since onBindItem uses every one of
            // these fields without a null check.
            key = view.findViewById(R.id.TextView_key);
            value = view.findViewById(R.id.TextView_value);
            edit = view.findViewById(R.id.btnEditPair);
            delete = view.findViewById(R.id.btnDeletePair);
        }
    }
}
