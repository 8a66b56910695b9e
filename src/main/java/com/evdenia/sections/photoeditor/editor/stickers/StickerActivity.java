/*
 * Shows every file of every sticker pack in one four-column grid and returns the chosen sticker's
 * full URL. loadStickers asks ContentRepository for the STICKERS entities and joins the packs'
 * file lists into one list of paths, pack after pack. The empty text tells a failed load apart
 * from an empty one. Tapping a cell plays a click effect, sets the URL as the result and closes
 * the screen.
 */
package com.evdenia.sections.photoeditor.editor.stickers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdenia.base.WrapContentGridLayoutManager;
import com.evdenia.dtos.entity.PERFilesEntity;
import com.evdenia.dtos.models.ContentType;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.SquaredImageView;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.google.android.branddesign.ContentRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of every sticker of the content server's sticker packs. Tapping one returns its full URL
 * under "BUNDLE_KEY_URL".
 */
public class StickerActivity extends BaseActivity {

    private StickerGridAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        setupToolbar(findViewById(R.id.toolbar));
        emptyText = findViewById(R.id.emptyText);
        RecyclerView recyclerView = findViewById(R.id.stickersRecyclerView);
        // Four columns.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter = new StickerGridAdapter(this));
        loadStickers();
    }

    @Override
    public String getScreenTitle() {
        String title = getIntent().getStringExtra("SCREEN_TITLE");
        return title != null ? title : getString(R.string.select_stickers);
    }

    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

    private void loadStickers() {
        showLoading();
        ContentRepository.getInstance().refreshEntities(this, null, ContentType.STICKERS, (packs, error) -> {
            // Runs first in the callback, so the loading indicator goes away whether or not packs
            // arrived.
            hideLoading();
            List<String> stickers = new ArrayList<>();
            if (packs != null) {
                // Packs keep their order and files keep their order inside each pack. A pack with
                // a null file list adds nothing, and the same path in two packs appears twice.
                for (PERFilesEntity pack : packs) {
                    if (pack.getFiles() != null) {
                        stickers.addAll(pack.getFiles());
                    }
                }
            }
            adapter.setItems(stickers);
            adapter.notifyDataSetChanged();
            // The error text is only chosen when nothing loaded. For example, an error with zero
            // stickers shows "something went wrong", while an error with some stickers sets "no
            // records" but hides it because the grid is not empty.
            emptyText.setText(error != null && stickers.isEmpty() ? R.string.something_went_wrong : R.string.no_records_found);
            emptyText.setVisibility(stickers.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void onStickerSelected(String sticker) {
        Intent data = new Intent();
        // Turns the stored path into the same full URL that onBindItem loaded, so the caller gets
        // the address of the picture the user tapped.
        data.putExtra("BUNDLE_KEY_URL", AppContainer.getInstance().getCommonUtils().getFullUrl(this, sticker));
        setResult(RESULT_OK, data);
        finish();
    }

    private class StickerGridAdapter extends BaseListAdapter<String, StickerViewHolder> {
        StickerGridAdapter(BaseActivity activity) {
            super(activity, false, null);
        }

        @Override
        public StickerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new StickerViewHolder(inflater.inflate(R.layout.row_sticker, parent, false));
        }

        @Override
        public void onBindItem(StickerViewHolder holder, String sticker, int position) {
            // Without a usable context or URL the cell is not loaded, but it still responds to
            // taps.
            Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
            String url = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, sticker);
            if (context != null && url != null) {
                Glide.with(context).load(url).placeholder(R.drawable.progress_animation)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            }
            holder.itemView.setOnClickListener(v -> {
                // The effect is started before finish, on the tapped cell.
                AppContainer.getInstance().getCommonUtils().performClickEffect(v, 5);
                onStickerSelected(sticker);
            });
        }
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final SquaredImageView image;

        StickerViewHolder(View view) {
            super(view);
            // The sticker row holds a single square image and no text.
            image = view.findViewById(R.id.imgSticker);
        }
    }
}
