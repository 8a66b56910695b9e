/*
 * Shows one message template for reading or editing. onCreate reads the extras, loads the template
 * by id or starts a blank one, fills the title and body fields, and sets the edit mode. The
 * editable flag drives both whether the fields are enabled and which menu is inflated, so
 * setEditable always rebuilds the menu to swap the edit action for save. Saving checks both
 * fields, writes the template through the database and finishes with RESULT_OK.
 */
package com.evdenia.features.templatemsg.templates;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.TBMTemplateEntity;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.TemplateUtils;

/**
 * Shows one message template (ITEM_ID; none or 0 is a new one) and lets the user write its title
 * and body. EDITABLE opens the fields for editing at once; otherwise the template is shown and the
 * toolbar's edit action opens them. The add-parameter button puts a {name} placeholder into the
 * body at the cursor.
 */
public class TBMTemplateDetailsActivity extends BaseActivity {
    private final String tag = "TBMTemplateDetailsActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.TextView_id)
    TextView TextView_id;
    @BindView(R.id.TextView_date)
    TextView TextView_date;
    @BindView(R.id.txtTitle)
    EditText txtTitle;
    @BindView(R.id.txtTemplate)
    EditText txtTemplate;
    @BindView(R.id.addParamBtn)
    Button addParamBtn;

    private App app = null;
    private String screenTitle;
    /**
     * Starts from the EDITABLE extra and is then kept by setEditable; onCreateOptionsMenu reads it
     * to choose between save and edit.
     */
    boolean editable;
    /**
     * Never null after readArguments, because a missing bundle or an id with no stored template
     * gives a new, empty entity.
     */
    TBMTemplateEntity template;

    @Override
    public String getScreenTitle() {
        return screenTitle != null ? screenTitle : getString(R.string.tbm_template);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbm_template_details);
        ButterKnife.bind(this);
        // Must run before the code below, which reads template without a null check.
        readArguments();
        setupToolbar(toolbar);

        // A template whose id is null has no id or date to show, so those views keep their layout
        // text.
        if (template.getId() != null) {
            TextView_id.setText(String.valueOf(template.getId()));
            TextView_date.setText(template.getCreatedOn());
        }
        txtTitle.setText(template.getTitle());
        txtTemplate.setText(template.getBody());
        addParamBtn.setOnClickListener(v -> askParamName());
        // A template whose id is null always opens editable, whatever EDITABLE says, because it
        // has nothing saved to show.
        setEditable(editable || template.getId() == null);
    }

    public void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
        } else {
            app = bundle.getParcelable("BUNDLE_KEY_APP");
            screenTitle = bundle.getString("SCREEN_TITLE");
            editable = bundle.getBoolean("EDITABLE", false);
            // Bundle.getLong gives 0 when ITEM_ID is missing.
            template = AppContainer.getInstance().getDatabase().getTemplateById(bundle.getLong("ITEM_ID"));
        }
        if (template == null) {
            template = new TBMTemplateEntity();
        }
    }

    private void setEditable(boolean editable) {
        this.editable = editable;
        txtTitle.setEnabled(editable);
        txtTemplate.setEnabled(editable);
        addParamBtn.setEnabled(editable);
        // Makes the menu rebuild, so onCreateOptionsMenu inflates save or edit for the new state.
        invalidateOptionsMenu();
    }

    /**
     * Asks for a parameter name (known names are suggested) and inserts its placeholder.
     */
    private void askParamName() {
        AutoCompleteTextView input = new AutoCompleteTextView(this);
        input.setHint(R.string.tbm_param_name);
        // Suggestions appear after a single typed character.
        input.setThreshold(1);
        input.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                AppContainer.getInstance().getDatabase().getParamKeys(0L)));
        new AlertDialog.Builder(this)
                .setTitle(R.string.tbm_add_param)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.tbm_insert, (dialog, which) -> {
                    // Braces are stripped so the name cannot break the placeholder. For example,
                    // "{city}" becomes "city" before it is wrapped again, and an input that is
                    // empty after trimming inserts nothing.
                    String name = input.getText().toString().trim().replaceAll("[{}]", "");
                    if (!name.isEmpty()) {
                        // getSelectionStart is -1 when the field has no cursor, so in that case
                        // the placeholder goes at the start.
                        int at = Math.max(txtTemplate.getSelectionStart(), 0);
                        txtTemplate.getText().insert(at, TemplateUtils.placeholder(name));
                    }
                })
                .show();
    }

    private void saveTemplate() {
        String title = txtTitle.getText().toString().trim();
        String body = txtTemplate.getText().toString().trim();
        // Both parts are required after trimming, so whitespace-only input counts as empty and the
        // screen stays open.
        if (title.isEmpty() || body.isEmpty()) {
            showMessage(getString(R.string.tbm_enter_title_and_template));
            return;
        }
        // The trimmed texts are stored, and the same entity is saved whether it is new or already
        // existed.
        template.setTitle(title);
        template.setBody(body);
        AppContainer.getInstance().getDatabase().saveTemplate(template);
        showMessage(getString(R.string.tbm_template_saved));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Three menus are stacked: save or edit depending on the mode, then the tutorial and
        // app-links entries.
        getMenuInflater().inflate(editable ? R.menu.optionmenu_save : R.menu.optionmenu_tbm_edit, menu);
        getMenuInflater().inflate(R.menu.optionmenu_tutorial_tbm, menu);
        getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.btnSaveTextEditing) {
            saveTemplate();
            return true;
        } else if (id == R.id.btnEditItem) {
            setEditable(true);
            return true;
        } else if (id == R.id.btnTemplateBasedMessegingTutorial) {
            Router.getInstance().showTemplateMessagesTutorial(this, app);
            return true;
        } else if (id == android.R.id.home) {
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
