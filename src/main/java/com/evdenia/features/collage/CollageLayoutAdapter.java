/*
 * Lists collage layout icons in a RecyclerView and reports which layout was tapped. The
 * constructor splits an ordered map into two parallel lists, so position i pairs icon i with
 * layout i. Each bound row shows its icon, and a tap passes the layout at that position to the
 * listener given through setListener. Taps made before a listener is set do nothing.
 */
package com.evdenia.features.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.features.collage.lib.CollageViewFactory;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class CollageLayoutAdapter extends RecyclerView.Adapter<CollageLayoutAdapter.LayoutViewHolder> {

	public interface OnLayoutSelectedListener {
		void onLayoutSelected(CollageViewFactory.CollageLayoutType layoutType);
	}

	public static final class LayoutViewHolder extends RecyclerView.ViewHolder {
		private final ImageView imageView;
		public LayoutViewHolder(View itemView) {
			super(itemView);
			// Fails at construction if the row layout lacks list_item_button, rather than later at
			// bind time.
			Objects.requireNonNull(itemView, "itemView");
			View button = itemView.findViewById(R.id.list_item_button);
			Objects.requireNonNull(button, "findViewById(...)");
			this.imageView = (ImageView) button;
		}
		public final ImageView getImageView() {
			return this.imageView;
		}
	}

	private final LayoutInflater inflater;
	private final List<Integer> layoutIcons;
	private List<? extends CollageViewFactory.CollageLayoutType> layouts;
	private OnLayoutSelectedListener listener;

	public CollageLayoutAdapter(Context context, LinkedHashMap<Integer, CollageViewFactory.CollageLayoutType> layouts) {
		Objects.requireNonNull(context, "context");
		Objects.requireNonNull(layouts, "layouts");

		this.inflater = LayoutInflater.from(context);
		// Both lists are copied from the same LinkedHashMap, so their insertion orders match.
		// Later changes to the map do not reach the adapter.
		this.layoutIcons = new ArrayList<>(layouts.keySet());
		this.layouts = new ArrayList<>(layouts.values());
	}

	public final void setListener(OnLayoutSelectedListener listener) {
		Objects.requireNonNull(listener, "listener");
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// Both lists have the same size, so counting the icons also counts the layouts.
		return this.layoutIcons.size();
	}

	@Override
	public LayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Objects.requireNonNull(parent, "parent");
		View itemView = this.inflater.inflate(R.layout.list_item_collage_layout, parent, false);
		Objects.requireNonNull(itemView);
		return new LayoutViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(LayoutViewHolder holder, final int position) {
		Objects.requireNonNull(holder, "holder");
		ImageView iconView = holder.getImageView();
		int resId = this.layoutIcons.get(position);
		iconView.setImageResource(resId);

		// A fresh click listener is set on every bind and captures the position used at that bind.
		holder.itemView.setOnClickListener(view -> {
			if (listener != null) {
				listener.onLayoutSelected(layouts.get(position));
			}
		});

	}

}
