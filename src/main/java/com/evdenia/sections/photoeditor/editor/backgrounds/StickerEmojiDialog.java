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

import com.bumptech.glide.a;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.ImageCacheStrategy;
import com.evdenia.base.WrapContentGridLayoutManager;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.SquaredImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet showing sticker URLs in a three-column grid. Tapping one reports it to the
 * listener.
 */
public class StickerEmojiDialog extends com.google.android.material.bottomsheet.b {
    List<String> stickers = new ArrayList<>();
    StickerAdapter emojiAdapter;
    BaseActivity host;
    private OnStickerSelectedListener listener;

    /**
     * Leaves host null, and StickerAdapter then receives that null host.
     */
    public StickerEmojiDialog() {
    }
    public StickerEmojiDialog(BaseActivity host) {
        this.host = host;

    }
    /**
     * The list is kept by reference for when the view is built. If the adapter already exists, it
     * is refreshed right away.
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
    public void v2(Dialog dialog, int style) {
        super.v2(dialog, style);
        View contentView = View.inflate(N(),R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);
        // The swipe callback is attached only when the parent's layout params are that
        // CoordinatorLayout type and carry a BottomSheetBehavior.
        if (((View) contentView.getParent()).getLayoutParams() instanceof CoordinatorLayout.f) {
            CoordinatorLayout.c behavior = ((CoordinatorLayout.f) ((View) contentView.getParent()).getLayoutParams()).f();
            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).c0(bottomSheetCallback);
            }
        }
        ((View) contentView.getParent()).setBackgroundColor(g0().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = contentView.findViewById(R.id.rvEmoji);
        rvEmoji.setLayoutManager(new WrapContentGridLayoutManager(H(), 3));
        // A new adapter is created on each call and fed the stored list, so stickers set before
        // showing still appear.
        rvEmoji.setAdapter(emojiAdapter = new StickerAdapter(host));
        emojiAdapter.setItems(stickers);

    }
    @Override
    public void h1(View view, Bundle savedInstanceState) {
        super.h1(view, savedInstanceState);
    }

    /**
     * Only state changes are acted on; slide offsets are ignored.
     */
    private BottomSheetBehavior.g bottomSheetCallback = new BottomSheetBehavior.g() {

        @Override
        public void b(View bottomSheet, float slideOffset) {

        }

        @Override
        public void c(View bottomSheet, int newState) {
            // 5: the sheet was swiped away
            if (newState == 5) {
                j2();
            }

        }
    };

    public interface OnStickerSelectedListener
    {
        void onStickerSelected(String id);
    }
    public class StickerAdapter extends RecyclerView.g<StickerAdapter.StickerViewHolder> {
        List<String> items = new ArrayList<>();
        BaseActivity host;
        public StickerAdapter(BaseActivity host) {
            this.host = host;
        }
        public void setItems(List<String> items) {
            this.items = items;
            j();
        }
        @Override
        public StickerViewHolder q(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.row_sticker, viewGroup, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void o(StickerViewHolder stickerViewHolder, int i) {
            // Captured as final so each row's click reports its own sticker.
            final String sticker = items.get(i);
            String path = AppContainer.getInstance().getCommonUtils().getFileUrl(host, sticker);
            // No image is requested when the path is null or no valid context exists, but the row
            // still gets its click listener.
            if (path != null) {
                Context context = AppContainer.getInstance().getActivityHelper().getValidContext(host);
                if (context != null) {
                    a.u(context).u(path).g0(R.drawable.progress_animation).i(ImageCacheStrategy.DEFAULT).J0(stickerViewHolder.imageView);
                }
            }
            stickerViewHolder.a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional. j2() runs whether or not one is set.
                    if (listener != null){
                        listener.onStickerSelected(sticker);
                    }
                    j2();
                }
            });
        }

        @Override
        public int e() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        class StickerViewHolder extends RecyclerView.d0 {
            SquaredImageView imageView;
            StickerViewHolder(View view) {
                super(view);
                imageView =  view.findViewById(R.id.imgSticker);
            }
        }
    }
}
