/*
 * Turns parameter entities into list rows by filling BaseListAdapter's onCreateItemViewHolder and
 * onBindItem hooks. Each row shows the entity's id in parentheses followed by its key-value map
 * text. Only the row's edit button reports a click, and it forwards the row view and the entity to
 * the listener set by the owning screen.
 */
package com.evdenia.features.templatemsg.params;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.evdenia.dtos.entity.TBMParamEntity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

public class TBMParamListAdapter extends BaseListAdapter<TBMParamEntity, TBMParamListAdapter.MenuViewHolder> {
  private final String tag = "TBMParamListAdapter";
  BaseActivity host = null;
  public TBMParamListAdapter(BaseActivity host , boolean enableNativeAd, AdmobAdsModule.NativeAdType nativeAdType) {
    super(host, enableNativeAd, nativeAdType);
    this.host = host;
  }
  
  @Override
  public void onBindItem(final MenuViewHolder holder, final TBMParamEntity data, int position) {
    // For an entity with id 3, the title reads "(3) " followed by whatever getKeyValueMapStr
    // returns.
    holder.TextView_title.setText("(" + data.getId() + ") " + data.getKeyValueMapStr());
    holder.btnEditKey.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener is read at click time, so a listener set after binding still receives
        // clicks. With no listener set, the tap is ignored.
        if(null != listener) listener.onItemClick(holder.itemView, data);
      }
    });
  }
  
  @Override
  public MenuViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater layoutInflater) {
    // The row is inflated with attachToRoot false, because the RecyclerView attaches row views
    // itself.
    final View view = layoutInflater.inflate(R.layout.msg_template_params_list_item, parent, false);
    return new MenuViewHolder(view);
  }
  
  OnParamClickListener listener;
  public interface OnParamClickListener {
    void onItemClick(View view, TBMParamEntity item);
  }
  
  public void setListener(OnParamClickListener listener) {
    this.listener = listener;
  }
  
  public static class MenuViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.TextView_title) TextView TextView_title;
    @BindView(R.id.btnEditKey) FloatingActionButton btnEditKey;
    
    public MenuViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
  
}
