/*
 * Lists every stored message template and routes each one to the editor, the parameter list or the
 * share screen. onCreate binds the views, reads the intent extras, builds the adapter, fills it
 * from the database and then registers three result launchers. The row listener reads those
 * launcher fields only when a button is tapped, so by then onCreate has set them. Returning from
 * the editor and confirming a delete both end in refreshList, which reloads the whole list. On a
 * first start with no templates, the editor opens at once.
 */
package com.evdenia.features.templatemsg.templates;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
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
import com.evdenia.dtos.entity.TBMTemplateEntity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

public class TBMTemplateListActivity extends BaseAdActivity {

    /**
     * Taken from the intent extras and passed to every Router call. Stays null when the intent
     * carries no extras.
     */
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    /**
     * Returned by getScreenTitle. It is null when there are no extras at all and "Templates" when
     * the extras lack SCREEN_TITLE.
     */
    String screenTitle;
    private final String tag = "TBMTemplateListActivity";
    TBMTemplateListAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerViewMsgTemplateList)
    RecyclerView recyclerViewMsgTemplateList;

    @BindView(R.id.emptyViewMessage)
    TextView emptyViewMessage;

    ActivityResultLauncher<Intent> addLauncher = null;
    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    /**
     * Missing extras leave app, menu and section null. The "Templates" fallback applies only when
     * a bundle exists but has no SCREEN_TITLE.
     */
    public void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }

        this.app = bundle.getParcelable("BUNDLE_KEY_APP");
        this.menu = bundle.getParcelable("BUNDLE_KEY_MENU");
        this.section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");

        this.screenTitle = bundle.getString("SCREEN_TITLE", "Templates");
    }

    private void setupRecycler() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerViewMsgTemplateList.setLayoutManager(layoutManager);
        // The false flag and ONE_SMALL_AD_AT_TOP go to BaseListAdapter as its header flag and ad
        // type.
        adapter = new TBMTemplateListAdapter(this, false, AdmobAdsModule.NativeAdType.ONE_SMALL_AD_AT_TOP);
        adapter.setListener(new TBMTemplateListAdapter.ItemActionListener() {
            @Override
            public void onEditClick(View v, TBMTemplateEntity template) {
                // The editor is started through addLauncher, so its return reloads the list. The
                // edit path passes false with the stored id, while both add paths pass true with a
                // new entity's id.
                Router.getInstance().openTemplateDetails(TBMTemplateListActivity.this, app, addLauncher, template.getId(), false, "Template: " + template.getTitle());
            }

            @Override
            public void onAddParamsClick(View v, TBMTemplateEntity template) {
                // The callback of paramsLauncher is empty, so coming back from the parameter list
                // leaves this list as it was.
                Router.getInstance().openTemplateParamList(TBMTemplateListActivity.this, app, "Template ID: " + template.getId() + " Parameters", template.getId(), paramsLauncher);
            }

            @Override
            public void onShareClick(View v, TBMTemplateEntity template) {
                // Returning from the share screen goes to selectParamsLauncher, whose callback is
                // also empty.
                Router.getInstance().openTemplateShare(TBMTemplateListActivity.this, app, template.getId(), selectParamsLauncher, "Select Params to Send Message");

            }

            @Override
            public void onDeleteClick(View v, TBMTemplateEntity template) {
                // Deletion waits for the user to confirm in a dialog and does not happen on the
                // tap itself.
                confirmDelete(template);
            }
        });
        recyclerViewMsgTemplateList.setAdapter(adapter);
    }

    private void refreshList() {
        // Replaces the adapter contents with everything the database returns. For example,
        // deleting the only template leaves zero items, so the hint text below becomes visible.
        List<TBMTemplateEntity> templates = AppContainer.getInstance().getDatabase().getAllTemplates();
        adapter.clearItems();
        adapter.addItems(templates);
        adapter.notifyDataSetChanged();
        emptyViewMessage.setText(R.string.please_tap_on_button_at_toolbar_to_add_new_template);
        // A null result counts as empty, the same as a list of size zero.
        emptyViewMessage.setVisibility(templates == null || templates.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void confirmDelete(TBMTemplateEntity item) {
        // Cancel and Delete label the negative and positive buttons. The neutral label is null,
        // and the negative and neutral handlers do nothing.
        ConfirmationDialog.show(this, "Delete template?", getString(R.string.cancel), getString(R.string.delete), null, new ConfirmationDialogListener() {
            @Override
            public void onNegative(DialogFragment dialog) {
            }

            @Override
            public void onNeutral(DialogFragment dialog) {
            }

            @Override
            public void onPositive(DialogFragment dialog) {
                // Only a true result from the database triggers a refresh, so a failed delete
                // leaves the shown list unchanged.
                boolean isDeleted = AppContainer.getInstance().getDatabase().deleteTemplate(item);

                if (isDeleted) {
                    // The refresh is posted to the main looper so that the adapter and view
                    // updates run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            reloadTemplates(TBMTemplateListActivity.this);
                        }
                    });

                }
            }
        });
    }

    /**
     * Entry point used by the dialog and the editor launcher to refresh the given activity's list.
     */
    static void reloadTemplates(TBMTemplateListActivity activity) {
        activity.refreshList();
    }

    @Override
    protected void onActivityResult(int argRequestCode, int argResultCode, Intent argData) {
        super.onActivityResult(argRequestCode, argResultCode, argData);
    }

    @Override
    protected void onCreate(Bundle argSavedInstanceState) {
        AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);

        super.onCreate(argSavedInstanceState);

        setContentView(R.layout.activity_msg_template_list);
        // Binding has to follow setContentView, because the views are looked up in the layout set
        // just above.
        ButterKnife.bind(this);

        readArguments();

        setupToolbar(toolbar);

        setupRecycler();
        // refreshList uses the adapter that setupRecycler creates, so these two calls must stay in
        // this order.
        refreshList();

        // Result launchers must be registered before the activity is started, which is why all
        // three are registered here in onCreate. Any return from the editor, with OK or cancel,
        // reloads the list.
        addLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        reloadTemplates(TBMTemplateListActivity.this);

                    }
                });

        selectParamsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                    }
                });

        paramsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                    }
                });

        // Open the editor right away when no template exists yet
        Long templateCount = AppContainer.getInstance().getDatabase().getTemplateCount();
        // The count is never null, so comparing it with 0 is safe.
        if(templateCount == 0 && argSavedInstanceState == null){
            // Reached only on a fresh start with no stored templates, so recreating the activity
            // does not reopen the editor. Its return comes back through addLauncher and reloads
            // the list.
            TBMTemplateEntity template = new TBMTemplateEntity();
            Router.getInstance().openTemplateDetails(TBMTemplateListActivity.this, app, addLauncher, template.getId(), true, "Add new message template");

        }

    }

    /**
     * Both launchers are assigned in onCreate and stay null until then.
     */
    ActivityResultLauncher<Intent> selectParamsLauncher = null;
    ActivityResultLauncher<Intent> paramsLauncher = null;
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu argMenu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.optionmenu_add, argMenu);
        // The add, tutorial and app-link items are all inflated into one menu. The app-link items
        // are not matched below, so they fall through to the superclass.
        getMenuInflater().inflate(R.menu.optionmenu_tutorial_tbm, argMenu);
        getMenuInflater().inflate(R.menu.optionmenu_app_links_common, argMenu);
        return super.onCreateOptionsMenu(argMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem argItem) {
        int id = argItem.getItemId();

        if (id == R.id.btnAddNewItem) {
            // A blank entity is created only to supply an id to the editor, the same call used on
            // a first start.
            TBMTemplateEntity template = new TBMTemplateEntity();
            Router.getInstance().openTemplateDetails(TBMTemplateListActivity.this, app, addLauncher, template.getId(), true, "Add new message template");
            return true;

        } else if (id == R.id.btnTemplateBasedMessegingTutorial) {

            Router.getInstance().showTemplateMessagesTutorial(this, this.app);

            return true;

        } else if (id == android.R.id.home) {
            // The toolbar's home arrow closes this screen.
            finish();
            return true;
        }

        // Unmatched items, including the app-link ones, are handled by the base class.
        return super.onOptionsItemSelected(argItem);
    }

    @Override
    public int getAdContainerId() {
        // View id that BaseAdActivity uses as the container for its ads.
        return R.id.LinearLayout_adViewContainer;
    }


}
