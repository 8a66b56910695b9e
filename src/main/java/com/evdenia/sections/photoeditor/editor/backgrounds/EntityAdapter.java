/*
 * Shows file groups in a grid, each with its title and a thumbnail loaded through Glide. A group
 * with no thumbnail shows the first of its files instead. setItems replaces the list and redraws
 * the whole grid. A tap on a row gives the group's uuid to whatever listener is set at the moment
 * of the tap, so the listener can be set after the rows are bound.
 */
package com.evdenia.sections.photoeditor.editor.backgrounds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdenia.dtos.entity.PERFilesEntity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.SquaredImageView;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;

import java.util.List;

/**
 * Grid of file groups (background categories): thumbnail and title. A tap reports the group's
 * uuid.
 */
public class EntityAdapter extends BaseListAdapter<PERFilesEntity, EntityAdapter.EntityViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, String id);
    }

    /**
     * Read when a row is tapped, not when it is bound; while it is null, taps do nothing.
     */
    private OnItemClickListener listener;

    public EntityAdapter(BaseActivity activity) {
        super(activity, false, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(List<? extends PERFilesEntity> list) {
        // Rebinds every visible row after the list is swapped, so rows already on screen show the
        // new groups.
        super.setItems(list);
        notifyDataSetChanged();
    }

    @Override
    public EntityViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return new EntityViewHolder(inflater.inflate(R.layout.row_photo_entity, parent, false));
    }

    @Override
    public void onBindItem(EntityViewHolder holder, PERFilesEntity item, int position) {
        holder.title.setText(item.getTitle());
        String thumbnail = item.getThumbnail();
        // A null or empty thumbnail falls back to the group's first file; for example thumbnail ""
        // with files [a, b] loads a. With no files, the empty thumbnail still goes on to
        // getFullUrl.
        if ((thumbnail == null || thumbnail.isEmpty()) && item.getFiles() != null && !item.getFiles().isEmpty()) {
            thumbnail = item.getFiles().get(0);
        }
        String url = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, thumbnail);
        Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
        // When the URL or a usable context is missing, Glide is not called and the row's image is
        // left untouched.
        if (url != null && context != null) {
            Glide.with(context).load(url).placeholder(R.drawable.progress_animation)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        }
        // The item captured here is the one bound to this row, so a rebind replaces the click
        // target along with the text.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, item.getUuid());
            }
        });
    }

    /**
     * Holds the row's two views so binding does not search the layout again.
     */
    static class EntityViewHolder extends RecyclerView.ViewHolder {
        final SquaredImageView image;
        final TextView title;

        EntityViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgEntity);
            title = view.findViewById(R.id.txtEntityTitle);
        }
    }
}
