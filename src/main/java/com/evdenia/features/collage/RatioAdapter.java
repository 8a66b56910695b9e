/*
 * Lists aspect ratios as text labels in a RecyclerView and reports the numeric value of the tapped
 * one. The constructor copies an ordered map of label to value into two parallel lists, so
 * position i shows label i and reports value i. onBindViewHolder sets the label and a click
 * listener, and the click goes through dispatchClick, which looks up the value and calls the
 * listener set through setListener. Without a listener, taps do nothing.
 */
package com.evdenia.features.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {

    public interface OnRatioSelectedListener {
        void onRatioSelected(float ratio);
    }

    public static final class RatioViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public RatioViewHolder(View itemView) {
            super(itemView);
            Objects.requireNonNull(itemView, "itemView");
            // Fails at construction if the row layout lacks aspect_ratio_text_view.
            View label = itemView.findViewById(R.id.aspect_ratio_text_view);
            Objects.requireNonNull(label, "findViewById(...)");
            this.textView = (TextView) label;
        }

        public final TextView getTextView() {
            return this.textView;
        }

    }

    private final LayoutInflater inflater;
    private final List<String> ratioLabels;
    private final List<Float> ratioValues;
    private OnRatioSelectedListener listener;

    public RatioAdapter(Context context, LinkedHashMap<String, Float> ratios) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(ratios, "ratios");

        this.inflater = LayoutInflater.from(context);
        // Keys and values come from the same LinkedHashMap, so both lists follow its insertion
        // order. For example, a map of "1:1" to 1.0 and "16:9" to 1.777 shows "16:9" at position 1
        // and reports 1.777 for it.
        this.ratioLabels = new ArrayList<>(ratios.keySet());
        this.ratioValues = new ArrayList<>(ratios.values());
    }

    public final void setListener(OnRatioSelectedListener listener) {
        Objects.requireNonNull(listener, "listener");

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.ratioLabels.size();
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Objects.requireNonNull(parent, "parent");
        View itemView = this.inflater.inflate(R.layout.list_item_ratio, parent, false);
        Objects.requireNonNull(itemView);
        return new RatioViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, final int position) {
        Objects.requireNonNull(holder, "holder");
        String ratioName = this.ratioLabels.get(position);
        holder.getTextView().setText(ratioName);

        // Passes the position captured at bind time; a fresh listener replaces the old one on each
        // rebind.
        holder.itemView.setOnClickListener(view -> dispatchClick(this, position, view));
    }

    /**
     * The value is read and unboxed before the listener check, so a null value in the map throws a
     * NullPointerException on tap even when no listener is set.
     */
    private static final void dispatchClick(RatioAdapter adapter, int position, View view) {
        float ratio = adapter.ratioValues.get(position);
        if (adapter.listener != null) {
            OnRatioSelectedListener onRatioSelectedListener = adapter.listener;
            Objects.requireNonNull(onRatioSelectedListener);
            onRatioSelectedListener.onRatioSelected(ratio);
        }
    }

}
