package com.evdenia.features.templatemsg.params.pairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.ConfirmDialog;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ScreenActivity;
import com.google.android.branddesign.n1;
import com.google.android.branddesign.o1;
import com.google.android.branddesign.r1;
import com.google.android.branddesign.s1;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.TBMParamEntity;
import com.evdenia.dtos.entity.TBMParamPairEntity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one parameter with its key/value pairs, where pairs can be added, edited and deleted. The
 * parameter itself can also be deleted.
 */
public class TBMParamDetailsActivity extends ScreenActivity {
  private final String tag = "TBMParamDetailsActivity";
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.TextView_id) TextView TextView_id;
  @BindView(R.id.TextView_date) TextView TextView_date;
  @BindView(R.id.btnAddParams) Button btnAddParams;
  @BindView(R.id.msgtParamsRecyclerView) RecyclerView msgtParamsRecyclerView;
  @BindView(R.id.btnAddParamPair) FloatingActionButton btnAddParamPair;
  TBMParamDetailsPairsAdapter pairsAdapter;
  s1<Intent> pairEditorLauncher = null;
  private App app = null;
  private Menu menu = null;
  private Section section = null;
  String screenTitle;
  Long itemId;
  boolean editable;
  TBMParamEntity param = null;
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppContainer.get().injector().inject(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_msgt_params_details);
    ButterKnife.bind(this);
    // itemId must be loaded before setupViews, because setupViews calls loadPairs, which queries
    // by itemId.
    loadArguments();
    setupToolbar(toolbar);
    setupViews();
    this.pairEditorLauncher = registerForActivityResult(
        new r1(),
        new o1<n1>() {
          @Override
          public void a(n1 result) {
          }
        }
    );
  }
  
  private void setupViews() {
    WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
    msgtParamsRecyclerView.setLayoutManager(linearLayoutManager);
    pairsAdapter = new TBMParamDetailsPairsAdapter(this, false, AdmobAdsModule.NativeAdType.ONE_SMALL_AD_AT_TOP);
    pairsAdapter.setListener(new TBMParamDetailsPairsAdapter.OnPairClickListener() {
      @Override
      public void onDeleteClick(View view, TBMParamPairEntity item) {
        confirmDeletePair(item);
      }
  
      @Override
      public void onEditClick(View view, TBMParamPairEntity item) {
        editPair(item);
      }
    });
    btnAddParamPair.setOnClickListener((view) -> this.onAddPairClicked(view));
    // Pairs are loaded before the adapter is attached, so the list first appears already filled.
    loadPairs();
    msgtParamsRecyclerView.setAdapter(pairsAdapter);
  }
  
  private void onAddPairClicked(View view) {
    editPair(null);
  }
  
  /**
   * A null item opens the editor for a new pair. Otherwise the given pair is edited.
   */
  private void editPair(TBMParamPairEntity item) {
  
    String[] existingKeys = AppContainer.get().repository().getParamKeys(this.itemId);
    
    // Existing keys plus the editor's default key are offered as choices
    List<Object> keysList = new ArrayList<Object>(existingKeys.length + 1);
    Collections.addAll(keysList, existingKeys);
    Collections.addAll(keysList, new String[]{TBMParamPairEditor.DEFAULT_KEY});
    
    TBMParamPairEditor.open(
        this,
        new TBMParamPairEditor.OnSaveListener() {
          @Override
          public void onSave(TBMParamPairEntity edited) {
            // The saved pair is tied to this screen's parameter before it is stored, which is how
            // a new pair joins this parameter.
            edited.setParamEntityId(TBMParamDetailsActivity.this.itemId);
            AppContainer.get().repository().saveParamPair(edited);
            loadPairs();
          }
        },
        item,
        keysList.toArray()
    );
  }
  
  /**
   * Reloads both the parameter and its pairs. The parameter is kept in param for the delete menu
   * item.
   */
  private void loadPairs(){
    this.param = AppContainer.get().repository().getParamById(this.itemId);
    List<TBMParamPairEntity> pairs = AppContainer.get().repository().getPairsByParamId(this.itemId);
    // A null pair list leaves the adapter's current items in place.
    if(null != pairs){
      pairsAdapter.setItems(pairs);
      pairsAdapter.refresh();
    }
    if (null != this.param){
      TextView_id.setText(String.valueOf(this.param.getId()));
      // An empty or missing date leaves the date view's existing text unchanged.
      if(null != this.param.getCreatedOn() && this.param.getCreatedOn().length() > 0) {
        TextView_date.setText(this.param.getCreatedOn());
      }
    }
    // The inline add button appears only when there are no pairs, and its handler is set again on
    // each reload.
    if (null == pairs || pairs.size() == 0){
      btnAddParams.setVisibility(View.VISIBLE);
      btnAddParams.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          editPair(null);
        }
      });
    }
    else{
      btnAddParams.setVisibility(View.GONE);
    }
  }
  
  @Override
  public String getScreenTitle() {
    return this.screenTitle;
  }
  
  public void loadArguments(){
    Bundle args = getIntent().getExtras();
    if (args == null){
      AppContainer.get().logger().log(tag, "Bundle is null");
      return;
    }
    this.app = args.getParcelable("BUNDLE_KEY_APP");
    this.menu = args.getParcelable("BUNDLE_KEY_MENU");
    this.section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
    this.screenTitle = args.getString("SCREEN_TITLE", "Parameter Details");
    // A missing ITEM_ID comes back from getLong as 0.
    this.itemId = args.getLong("ITEM_ID");
    this.editable = args.getBoolean("EDITABLE", false);
  }
  
  /**
   * Ids below 1 are treated as not stored, so no dialog is shown for them. The screen closes only
   * when the repository reports that the delete succeeded.
   */
  public void confirmDeleteParam(TBMParamEntity item) {
    if (item == null) { return; }
    if(item.getId() < 1){ return; }
    AppContainer.get().dialogs().showConfirm(
        this,
        "Delete param entry?",
        new ConfirmDialog.Listener() {
          @Override
          public void onResult(boolean result) {
            if (result){
              if (AppContainer.get().repository().deleteParam(item)) { finish(); }
            }
          }
        }
    );
  }
  
  /**
   * Ids below 1 are skipped. After confirmation the list reloads whatever deletePair returns.
   */
  public void confirmDeletePair(TBMParamPairEntity item) {
    if (item == null) { return; }
    if(item.getId() < 1){ return; }
    AppContainer.get().dialogs().showConfirm(
        this,
        "Delete param with Key '" + item.getParamName() + "' and Value '" + item.getParamValue() + "'?",
        new ConfirmDialog.Listener() {
          @Override
          public void onResult(boolean result) {
            if(result) {
              AppContainer.get().repository().deletePair(item);
              loadPairs();
            }
          }
        }
    );
  }
  
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.optionmenu_delete, menu);
    getMenuInflater().inflate(R.menu.optionmenu_tutorial_tbm, menu);
    getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    int id = item.getItemId();
    // param comes from the last loadPairs and is null if no parameter was found. In that case
    // confirmDeleteParam does nothing.
    if (item.getItemId() == R.id.btnDeleteItem) {
      this.confirmDeleteParam(param);
      return true;
    }
    if(id == R.id.btnTemplateBasedMessegingTutorial) {
      Router.getInstance().showTemplateMessagesTutorial(
          this,
          this.app
      );
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public int getAdContainerId() {
    return R.id.LinearLayout_adViewContainer;
  }
}
