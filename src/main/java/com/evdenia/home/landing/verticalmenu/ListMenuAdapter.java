/*
 * Adapts a list of Menu items for a RecyclerView on top of BaseListAdapter, which receives the
 * activity and the native ad settings. Each row is inflated from menus_list_item, shows the menu's
 * logo and title, and gets a background color chosen by its uuid. A tap on a row goes to the
 * ItemClickListener set through setOnItemClickListener, if one is set.
 */
package com.evdenia.home.landing.verticalmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

public class ListMenuAdapter extends BaseListAdapter<Menu, ListMenuAdapter.MenuViewHolder> {

  private final String TAG = "ListMenuAdapter";

  /**
   * Callback for row taps; it receives the tapped row view and that row's Menu.
   */
  public interface ItemClickListener {

    void onItemClick(View view, Menu menu);
  }

  BaseActivity activity;
  ItemClickListener itemClickListener;

  /**
   * showNativeAds and nativeAdType are only passed on to BaseListAdapter.
   */
  public ListMenuAdapter(BaseActivity activity, boolean showNativeAds,
      AdmobAdsModule.NativeAdType nativeAdType) {
    super(activity, showNativeAds, nativeAdType);
    this.activity = activity;
  }

  @Override
  public MenuViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater layoutInflater) {
    // Inflated with the parent but not attached, so params of the parent's type apply while the
    // RecyclerView does the attaching.
    View view = layoutInflater.inflate(R.layout.menus_list_item, parent, false);
    return new MenuViewHolder(view);
  }

  @Override
  public void onBindItem(MenuViewHolder holder, Menu menu, final int position) {

    // The image loads only when the logo is non-empty, a full path is found and a valid context
    // exists. Without one the row shows the placeholder, not the logo of the menu it showed before
    // being recycled.
    Glide.with(holder.ImageView_logo).clear(holder.ImageView_logo);
    holder.ImageView_logo.setImageResource(R.drawable.placeholder);
    if (menu.getLogo() != null && menu.getLogo().length() > 0) {
      String finalPath = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, menu.getLogo());
      if (finalPath != null) {
        Context appContext = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
        if (appContext != null) {
          Glide.with(appContext)
              .load(finalPath)
              .placeholder(R.drawable.progress_animation)
              .centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .into(holder.ImageView_logo);
        }
      }
    }

    holder.TextView_title.setText(menu.getTitle());

    // A new listener is set on each bind and replaces the one from the row's previous menu. It
    // reads itemClickListener at tap time, so a listener set later still takes effect.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        if (ListMenuAdapter.this.itemClickListener != null) {
          ListMenuAdapter.this.itemClickListener.onItemClick(holder.itemView, menu);
        }
      }
    });

    // These are the same six uuids as specialMenuUuids in MenuListWithTopBtnRowFragment. They get
    // the dark card color and every other menu gets the accent color, so a recycled row never
    // keeps the color of the row it showed before.
    if (menu.getUuid().equals("14446a04-946c-11eb-ab7d-005056910262")
        || menu.getUuid().equals("17ae5ff8-946d-11eb-ab7d-005056910262")
        || menu.getUuid().equals("58d86286-9471-11eb-ab7d-005056910262")
        || menu.getUuid().equals("c3abbe56-96af-11ed-a1eb-0242ac120002")
        || menu.getUuid().equals("7bcdee0c-96b3-11ed-a1eb-0242ac120002")
        || menu.getUuid().equals("3b905a58-9f48-11ed-a8fc-0242ac120002")) { // Special category
      holder.LinearLayout_parent.setBackgroundResource(R.color.cardview_dark_background);
    } else {
      holder.LinearLayout_parent.setBackgroundResource(R.color.colorAccent);
    }

  }

  /**
   * Replacing the listener also affects rows already bound, because their handlers read this field
   * on each tap.
   */
  public void setOnItemClickListener(ItemClickListener listener) {
    this.itemClickListener = listener;
  }

  /**
   * Holds one row's views; ButterKnife.bind fills the three fields by id when the holder is built.
   */
  public static class MenuViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ImageView_logo) ImageView ImageView_logo;

    @BindView(R.id.TextView_title) TextView TextView_title;

    @BindView(R.id.LinearLayout_parent) LinearLayout LinearLayout_parent;

    public MenuViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
