/*
 * Holds a RecyclerView row whose LinearLayout ad container is bound by ButterKnife in the
 * constructor, so adParentLL is set as soon as the holder exists.
 */
package com.evdenia.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdenia.luxuryphotoframes.R;

public class NativeAdParentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.LinearLayout_adViewContainer)
    public LinearLayout adParentLL;


    public NativeAdParentViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this,itemView);
    }
}
