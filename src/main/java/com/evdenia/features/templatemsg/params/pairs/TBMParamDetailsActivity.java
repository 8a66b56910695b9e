/*
 * Shows one parameter set and its key-value pairs, and lets the user add, edit and delete pairs or
 * delete the whole set. loadArguments reads ITEM_ID and EDITABLE. setupViews then wires the pair
 * adapter and calls loadPairs, which re-reads the set and its pairs from the database by itemId
 * and refreshes the id, date and add-prompt views. Each save through the pair editor and each pair
 * delete writes to the database, marks the result RESULT_OK for the caller and calls loadPairs
 * again. For a new set, the first pair save replaces itemId with the id of a freshly stored set
 * row.
 */
package com.evdenia.features.templatemsg.params.pairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseAdActivity;
import com.google.android.branddesign.ConfirmationDialog;
import com.google.android.branddesign.ConfirmationDialogListener;
import com.google.android.branddesign.Router;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.TBMParamEntity;
import com.evdenia.dtos.entity.TBMParamPairEntity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TBMParamDetailsActivity extends BaseAdActivity {
  private final String tag = "TBMParamDetailsActivity";
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.TextView_id) TextView TextView_id;
  @BindView(R.id.TextView_date) TextView TextView_date;
  @BindView(R.id.btnAddParams) Button btnAddParams;
  @BindView(R.id.msgtParamsRecyclerView) RecyclerView msgtParamsRecyclerView;
  @BindView(R.id.btnAddParamPair) FloatingActionButton btnAddParamPair;
  TBMParamDetailsPairsAdapter pairsAdapter;
  ActivityResultLauncher<Intent> pairEditorLauncher = null;
  private App app = null;
  private Menu menu = null;
  private Section section = null;
  String screenTitle;
  /**
   * Id of the set whose pairs are shown. onSave replaces it when a new set is first stored, and
   * every later lookup and save uses it.
   */
  Long itemId;
  /**
   * True only when the caller asked for a new, editable set. Together with a null param, it makes
   * onSave store a fresh set row.
   */
  boolean editable;
  /**
   * Null until loadPairs finds a stored row for itemId. While it is null, the delete menu entry
   * passes null and confirmDeleteParam returns at once.
   */
  TBMParamEntity param = null;
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_msgt_params_details);
    ButterKnife.bind(this);
    loadArguments();
    setupToolbar(toolbar);
    setupViews();
    this.pairEditorLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
          @Override
          public void onActivityResult(ActivityResult result) {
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
    // Both the floating button and the empty-list button open the editor with no pair.
    btnAddParamPair.setOnClickListener((view) -> this.onAddPairClicked(view));
    // The list is filled before the adapter is attached to the RecyclerView.
    loadPairs();
    msgtParamsRecyclerView.setAdapter(pairsAdapter);
  }
  
  private void onAddPairClicked(View view) {
    editPair(null);
  }
  
  private void editPair(TBMParamPairEntity item) {
  
    // Keys already stored for this set are offered so that a new pair can reuse one of them.
    String[] existingKeys = AppContainer.getInstance().getDatabase().getParamKeys(this.itemId);
    
    // Existing keys plus the editor's default key are offered as choices
    List<Object> keysList = new ArrayList<Object>(existingKeys.length + 1);
    Collections.addAll(keysList, existingKeys);
    // The default key is appended after the stored ones. With stored keys name and city, the
    // choices are name, city, then the default.
    Collections.addAll(keysList, TBMParamPairEditor.DEFAULT_KEY);
    
    TBMParamPairEditor.open(
        this,
        new TBMParamPairEditor.OnSaveListener() {
          @Override
          public void onSave(TBMParamPairEntity edited) {
            // A new set (EDITABLE, nothing stored yet) is stored as its own row with its first pair.
            if (TBMParamDetailsActivity.this.param == null && TBMParamDetailsActivity.this.editable) {
              // The id returned by saveParam becomes itemId, so the pair below and the following
              // loadPairs both use the new row. Once loadPairs finds that row, param is non-null
              // and later saves attach to the same set.
              TBMParamDetailsActivity.this.itemId = AppContainer.getInstance().getDatabase().saveParam(new TBMParamEntity());
            }
            // Each saved pair, new or edited, is tied to the current itemId before it is stored.
            edited.setParamEntityId(TBMParamDetailsActivity.this.itemId);
            AppContainer.getInstance().getDatabase().saveParamPair(edited);
            // RESULT_OK is reported to the caller, whose launcher callback reloads its own list.
            setResult(RESULT_OK);
            loadPairs();
          }
        },
        item,
        keysList.toArray()
    );
  }
  
  private void loadPairs(){
    this.param = AppContainer.getInstance().getDatabase().getParamById(this.itemId);
    List<TBMParamPairEntity> pairs = AppContainer.getInstance().getDatabase().getPairsByParamId(this.itemId);
    // When the database returns null, the adapter keeps its previous rows instead of being
    // cleared.
    if(null != pairs){
      pairsAdapter.setItems(pairs);
      pairsAdapter.notifyDataSetChanged();
    }
    if (null != this.param){
      TextView_id.setText(String.valueOf(this.param.getId()));
      // The date view is left unchanged when createdOn is null or empty.
      if(null != this.param.getCreatedOn() && this.param.getCreatedOn().length() > 0) {
        TextView_date.setText(this.param.getCreatedOn());
      }
    }
    // With no pairs, the inline add button is shown, and its click handler is set again on each
    // such reload.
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
      AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
      return;
    }
    this.app = args.getParcelable("BUNDLE_KEY_APP");
    this.menu = args.getParcelable("BUNDLE_KEY_MENU");
    this.section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
    this.screenTitle = args.getString("SCREEN_TITLE", "Parameter Details");
    // getLong yields 0 when ITEM_ID is missing, and EDITABLE defaults to false.
    this.itemId = args.getLong("ITEM_ID");
    this.editable = args.getBoolean("EDITABLE", false);
  }
  
  public void confirmDeleteParam(TBMParamEntity item) {
    if (item == null) { return; }
    // An id below 1 marks an entry that was never stored, so there is nothing to delete.
    if(item.getId() < 1){ return; }
    ConfirmationDialog.show(
        this,
        "Delete param entry?",
        getString(R.string.cancel),
        getString(R.string.delete),
        null,
        new ConfirmationDialogListener() {
          @Override
          public void onPositive(DialogFragment dialog) {
            // The screen reports RESULT_OK and closes only when deleteParam returns true.
            // Otherwise it stays open with no message.
            if (AppContainer.getInstance().getDatabase().deleteParam(item)) { setResult(RESULT_OK); finish(); }
          }

          @Override
          public void onNegative(DialogFragment dialog) {
          }

          @Override
          public void onNeutral(DialogFragment dialog) {
          }
        }
    );
  }
  
  public void confirmDeletePair(TBMParamPairEntity item) {
    if (item == null) { return; }
    // A pair with an id below 1 was never stored and is skipped.
    if(item.getId() < 1){ return; }
    ConfirmationDialog.show(
        this,
        "Delete param with Key '" + item.getParamName() + "' and Value '" + item.getParamValue() + "'?",
        getString(R.string.cancel),
        getString(R.string.delete),
        null,
        new ConfirmationDialogListener() {
          @Override
          public void onPositive(DialogFragment dialog) {
            // The result is set and the list reloaded after deletePair, whatever that call
            // returns.
            AppContainer.getInstance().getDatabase().deletePair(item);
            setResult(RESULT_OK);
            loadPairs();
          }

          @Override
          public void onNegative(DialogFragment dialog) {
          }

          @Override
          public void onNeutral(DialogFragment dialog) {
          }
        }
    );
  }
  
  
  @Override
  public boolean onCreateOptionsMenu(android.view.Menu menu) {
    getMenuInflater().inflate(R.menu.optionmenu_delete, menu);
    getMenuInflater().inflate(R.menu.optionmenu_tutorial_tbm, menu);
    getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    int id = item.getItemId();
    if (item.getItemId() == R.id.btnDeleteItem) {
      // Passes the loaded param, which is null for a set not yet stored, so the delete entry then
      // does nothing.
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
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public int getAdContainerId() {
    return R.id.LinearLayout_adViewContainer;
  }
}
