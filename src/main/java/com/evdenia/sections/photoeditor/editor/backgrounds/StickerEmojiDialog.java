/*
 * Bottom-sheet picker that shows a three-column grid of image entries and reports the tapped one
 * to a listener before closing. The host sets the list through setStickers and the listener
 * through setListener. setupDialog builds the view, creates the adapter and pushes the current
 * list into it, so the list can be set before or after the sheet is shown. Each cell resolves its
 * entry to a full URL and loads it with Glide; a tap calls the listener with the raw entry and
 * dismisses the sheet. Swiping the sheet to hidden also dismisses it.
 */
package com.evdenia.sections.photoeditor.editor.backgrounds;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.evdenia.base.WrapContentGridLayoutManager;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.SquaredImageView;

import java.util.ArrayList;
import java.util.List;

public class StickerEmojiDialog extends BottomSheetDialogFragment {
    /**
     * Kept so that a list set before setupDialog runs is still shown once the adapter exists.
     */
    List<String> stickers = new ArrayList<>();
    StickerAdapter emojiAdapter;
    BaseActivity host;
    private OnStickerSelectedListener listener;

    /**
     * Leaves host null; only the other constructor supplies the activity used for URL and context
     * lookups in the adapter.
     */
    public StickerEmojiDialog() {
    }
    public StickerEmojiDialog(BaseActivity host) {
        this.host = host;

    }
    /**
     * Stores the list and, when the sheet's adapter already exists, refreshes it at once;
     * otherwise setupDialog applies the stored list later.
     */
    public void setStickers(List<String> stickers) {
        this.stickers = stickers;
        if (emojiAdapter != null) {
            emojiAdapter.setItems(stickers);
        }

    }
    public void setListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(),R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);
        // The hide callback is attached only when the content's parent uses CoordinatorLayout
        // params whose behavior is a BottomSheetBehavior.
        if (((View) contentView.getParent()).getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);
            }
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = contentView.findViewById(R.id.rvEmoji);
        rvEmoji.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        // A new adapter replaces any earlier one each time the dialog is set up, and then receives
        // the stored list.
        rvEmoji.setAdapter(emojiAdapter = new StickerAdapter(host));
        emojiAdapter.setItems(stickers);

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Only the hidden state matters here; slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // the sheet was swiped away
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }

        }
    };

    public interface OnStickerSelectedListener
    {
        void onStickerSelected(String id);
    }
    /**
     * Non-static inner class, so cell clicks can reach the dialog's listener and dismiss().
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        List<String> items = new ArrayList<>();
        BaseActivity host;
        public StickerAdapter(BaseActivity host) {
            this.host = host;
        }
        /**
         * Replaces the list and redraws every cell; a null list shows zero items because
         * getItemCount guards against it.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }
        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.row_sticker, viewGroup, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StickerViewHolder stickerViewHolder, int position) {
            final String sticker = items.get(position);
            // Converts the stored entry to a loadable URL. When the URL or the safe context is
            // null, the cell gets no new image request.
            String path = AppContainer.getInstance().getCommonUtils().getFullUrl(host, sticker);
            if (path != null) {
                Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(host);
                if (context != null) {
                    // Shows the progress animation while loading and keeps both source and
                    // transformed images in Glide's disk cache.
                    Glide.with(context).load(path).placeholder(R.drawable.progress_animation).diskCacheStrategy(DiskCacheStrategy.ALL).into(stickerViewHolder.imageView);
                }
            }
            // The listener gets the raw entry, not the resolved URL.
            stickerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional. dismiss() runs whether or not one is set.
                    if (listener != null){
                        listener.onStickerSelected(sticker);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {
            SquaredImageView imageView;
            StickerViewHolder(View view) {
                super(view);
                imageView =  view.findViewById(R.id.imgSticker);
            }
        }
    }
}
