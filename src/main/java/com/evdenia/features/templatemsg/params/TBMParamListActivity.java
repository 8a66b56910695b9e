/*
 * Shows stored message parameters in a list, optionally narrowed to one template, and lets the
 * user open or add parameter entries. onCreate reads the launching extras into fields, builds the
 * toolbar and the RecyclerView adapter, fills the list with loadParams, and then registers two
 * result launchers. Both launcher callbacks just call loadParams again, so any screen started
 * through them refreshes the list when it returns, whatever its result. The template field is set
 * once in loadArguments and decides both which rows loadParams keeps and what the toolbar's add
 * button opens.
 */
package com.evdenia.features.templatemsg.params;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseAdActivity;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.TemplateParamFilter;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.TBMParamEntity;
import com.evdenia.dtos.entity.TBMTemplateEntity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

public class TBMParamListActivity extends BaseAdActivity {
  /**
   * Title returned by getScreenTitle. It comes from the SCREEN_TITLE extra, falls back to
   * "Template's Parameters", and stays null if the launching intent had no extras.
   */
  private String screenTitle;
  TBMParamListAdapter adapter;
  /**
   * Template looked up from the ITEM_ID extra. When it is null, loadParams shows every stored
   * parameter and the add button opens an editable details screen instead of the template's
   * parameter screen.
   */
  TBMTemplateEntity template;
  private final String tag = "TBMParamListActivity";
  
  @BindView(R.id.recyclerViewMsgTemplateList) RecyclerView recyclerViewMsgTemplateList;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.emptyViewMessage) TextView emptyViewMessage;
  
  /**
   * Both launchers are assigned near the end of onCreate. The click handlers read them only when
   * tapped, which is after they have been set.
   */
  ActivityResultLauncher<Intent> addItemLauncher = null;
  ActivityResultLauncher<Intent> addTemplateParamLauncher = null;
  /**
   * Last list handed to the adapter. It may be null if the database returns none, and loadParams
   * treats null the same as an empty list.
   */
  List<TBMParamEntity> paramEntities = null;
  private App app = null;
  private Menu menu = null;
  private Section section = null;
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, like the other template screens.
    AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_msg_template_list);
    // Binding has to follow setContentView, because the views are looked up in the layout that
    // call installs.
    ButterKnife.bind(this);
    // Arguments are loaded before loadParams, so template is already known when the list is first
    // filled.
    loadArguments();
    setupToolbar(toolbar);
    setupRecyclerView();
    loadParams();
    
    // registerForActivityResult is called during onCreate because the Activity Result API requires
    // registration before the activity is started.
    this.addItemLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
          @Override
          public void onActivityResult(ActivityResult result) {
            loadParams();
          }
        }
    );
  
    this.addTemplateParamLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
          @Override
          public void onActivityResult(ActivityResult result) {
            loadParams();
          }
        }
    );
  }
  
  private void setupRecyclerView() {
    WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
    this.recyclerViewMsgTemplateList.setLayoutManager(linearLayoutManager);
    adapter = new TBMParamListAdapter(this, false, AdmobAdsModule.NativeAdType.ONE_SMALL_AD_AT_TOP);
    adapter.setListener(new TBMParamListAdapter.OnParamClickListener() {
      @Override
      public void onItemClick(View view, TBMParamEntity item) {
        // Tapping a row's edit button opens that entry with editable false. The call goes through
        // addItemLauncher, so returning from it reloads this list.
        Router.getInstance().openTemplateParamDetails(
            TBMParamListActivity.this,
            app,
            addItemLauncher,
            item.getId(),
            "Parameter Details",
            false
        );
      }
    });
    this.recyclerViewMsgTemplateList.setAdapter(adapter);
  }
  
  private void loadParams() {
    this.paramEntities = AppContainer.getInstance().getDatabase().getAllParams();
    // Restrict the list to the parameters of the given template
    if (null != template) {
      this.paramEntities = TemplateParamFilter.apply(template, this.paramEntities);
    }
  
    // The adapter is emptied, refilled with the new list and told the whole data set changed, so
    // rows from an earlier load do not remain.
    adapter.clearItems();
    adapter.setItems(this.paramEntities);
    adapter.notifyDataSetChanged();
    // The hint text is set on every load, but it is made visible only when the list is null or
    // empty.
    emptyViewMessage.setText(R.string.please_tap_on_button_at_toolbar_to_add_new_parameter);
    if (null == this.paramEntities || this.paramEntities.size() == 0) {
      emptyViewMessage.setVisibility(View.VISIBLE);
    }
    else {
      emptyViewMessage.setVisibility(View.GONE);
    }
  }
  
  @Override
  public String getScreenTitle() {
    return this.screenTitle;
  }
  
  public void loadArguments(){
    Bundle args = getIntent().getExtras();
    if (args == null){
      AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
      return;
    }
    this.app = args.getParcelable("BUNDLE_KEY_APP");
    this.menu = args.getParcelable("BUNDLE_KEY_MENU");
    this.section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
    this.screenTitle = args.getString("SCREEN_TITLE", "Template's Parameters");
    // Bundle.getLong returns 0 when ITEM_ID is absent, and that 0 is passed straight to the
    // template lookup.
    Long itemId = args.getLong("ITEM_ID");
    this.template = AppContainer.getInstance().getDatabase().getTemplateById(itemId);
  }
  
  @Override
  public boolean onCreateOptionsMenu(android.view.Menu menu) {
    // The three menu resources are inflated in order into the same menu, providing the add,
    // tutorial and shared link entries.
    getMenuInflater().inflate(R.menu.optionmenu_add, menu);
    getMenuInflater().inflate(R.menu.optionmenu_tutorial_tbm, menu);
    getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    int id = item.getItemId();
    // With a template, the add button opens that template's parameter screen. Without one, it
    // opens an editable details screen for a new set, which is stored with its first pair.
    if (id == R.id.btnAddNewItem) {
      if (null != this.template){
        Router.getInstance().openTemplateParams(
            this,
            app,
            this.template.getId(),
            "Template: "+this.template.getId()+" Parameters",
            addTemplateParamLauncher
        );
      }
      else{
        // Only a fresh entity's id is passed here. Nothing is stored at this point, and the
        // details screen opens with editable set to true.
        TBMParamEntity newParam = new TBMParamEntity();
        Router.getInstance().openTemplateParamDetails(
            this,
            app,
            addItemLauncher,
            newParam.getId(),
            "Parameter Details",
            true
        );
      }
      return true;
    }
    if(id == R.id.btnTemplateBasedMessegingTutorial) {
      Router.getInstance().showTemplateMessagesTutorial(
          this,
          this.app
      );
      return true;
    }
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    // Any other item goes to the base activity.
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public int getAdContainerId() {
    return R.id.LinearLayout_adViewContainer;
  }
}
