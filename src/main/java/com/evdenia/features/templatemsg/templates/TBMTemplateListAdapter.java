/*
 * Turns a list of template entities into rows that show the title, id and creation date, each row
 * with edit, delete, share and add-parameter buttons. BaseListAdapter receives the host, header
 * flag and ad type, and calls onCreateItemViewHolder and onBindItem. Each button click is
 * forwarded, with the row view and the bound entity, to the one ItemActionListener that the owning
 * screen installs through setListener.
 */
package com.evdenia.features.templatemsg.templates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.evdenia.dtos.entity.TBMTemplateEntity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

class TBMTemplateListAdapter extends BaseListAdapter<TBMTemplateEntity, TBMTemplateListAdapter.MenuViewHolder> {
  private final String tag = "TBMTemplateListAdapter";
  BaseActivity host;
  /**
   * Null until setListener is called. The null checks in onBindItem drop any clicks that arrive
   * before then.
   */
  ItemActionListener listener;

  public interface ItemActionListener {

    void onEditClick(View view, TBMTemplateEntity template);

    void onAddParamsClick(View view, TBMTemplateEntity template);

    void onShareClick(View view, TBMTemplateEntity template);

    void onDeleteClick(View view, TBMTemplateEntity template);

  }

  public TBMTemplateListAdapter(BaseActivity argHost, boolean showHeader, AdmobAdsModule.NativeAdType adType) {
    super(argHost, showHeader, adType);
    this.host = argHost;
  }

  @Override
  public void onBindItem(TBMTemplateListAdapter.MenuViewHolder holder, final TBMTemplateEntity entity, int position) {

    holder.TextView_title.setText(entity.getTitle());
    holder.TextView_id.setText(String.valueOf(entity.getId()));

    // A template without a creation date shows an empty string rather than the text "null".
    holder.TextView_date.setText(entity.getCreatedOn() != null ? entity.getCreatedOn().toString() : "");

    holder.btnEditKey.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The row's itemView is passed instead of the tapped button v, so each callback gets the
          // whole row.
          listener.onEditClick(holder.itemView, entity);
        }
      }
    });

    holder.btnDeleteKey.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onDeleteClick(holder.itemView, entity);
        }
      }
    });

    holder.btnShareAsTextKey.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onShareClick(holder.itemView, entity);
        }
      }
    });

    holder.btnAddParams.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onAddParamsClick(holder.itemView, entity);
        }
      }
    });

  }

  @Override
  public TBMTemplateListAdapter.MenuViewHolder onCreateItemViewHolder(ViewGroup argParent, int argViewType, LayoutInflater argInflater) {
    // attachToRoot is false because RecyclerView adds the row itself. The parent is still passed
    // so that the row's root layout parameters are kept.
    View view = argInflater.inflate(R.layout.msg_templates_list_item, argParent, false);
    return new MenuViewHolder(view);
  }

  public void setListener(ItemActionListener keyListener) {
    listener = keyListener;
  }

  public static class MenuViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.TextView_title)
    TextView TextView_title;


    @BindView(R.id.TextView_id)
    TextView TextView_id;

    @BindView(R.id.TextView_date)
    TextView TextView_date;

    @BindView(R.id.btnShareAsTextKey)
    ImageButton btnShareAsTextKey;

    @BindView(R.id.btnEditKey)
    ImageButton btnEditKey;

    @BindView(R.id.btnDeleteKey)
    ImageButton btnDeleteKey;

    @BindView(R.id.btnAddParams)
    ImageButton btnAddParams;

    public MenuViewHolder(View argView) {
      super(argView);
      // Fills the annotated fields from the row view. Binding throws if the row layout lacks any
      // of the ids.
      ButterKnife.bind(this, argView);
    }
  }
}
