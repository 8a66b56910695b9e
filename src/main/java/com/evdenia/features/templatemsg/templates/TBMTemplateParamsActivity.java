/*
 * Finds one template from the id in the extras, extracts its parameter names, and builds one
 * locked name row with a value field for each. On Save it records a new parameter set and then
 * saves one name/value pair per row. Save walks the row views rather than paramNames, so what it
 * stores is what the rows hold at that moment. The result launcher registered at the end of
 * onCreate has an empty callback.
 */
package com.evdenia.features.templatemsg.templates;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseAdActivity;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.TemplateUtils;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.TBMParamEntity;
import com.evdenia.dtos.entity.TBMParamPairEntity;
import com.evdenia.dtos.entity.TBMTemplateEntity;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row for each parameter name found in a template body, with the name fixed and a value
 * field beside it. On Save it stores a new parameter set with each name/value pair under it.
 */
public class TBMTemplateParamsActivity extends BaseAdActivity {

    /**
     * Of these three, only app is used later, by the tutorial route.
     */
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    String screenTitle;
    private final String tag = "TBMTemplateParamsActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.TextView_id)
    TextView TextView_id;

    @BindView(R.id.TextView_date)
    TextView TextView_date;

    @BindView(R.id.msgtParamsParentLL)
    LinearLayout msgtParamsParentLL;

    /**
     * Null when no extras arrive or the lookup finds nothing. The screen then shows no rows.
     */
    TBMTemplateEntity template;

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    public void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }

        this.app = bundle.getParcelable("BUNDLE_KEY_APP");
        this.menu = bundle.getParcelable("BUNDLE_KEY_MENU");
        this.section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");

        this.screenTitle = bundle.getString("SCREEN_TITLE", "Parameter Details");

        // getLong returns 0 when ITEM_ID is missing, and that 0 is still passed to the lookup.
        Long template_id = bundle.getLong("ITEM_ID");
        this.template = AppContainer.getInstance().getDatabase().getTemplateById(template_id);
    }

    @Override
    protected void onActivityResult(int argRequestCode, int argResultCode, Intent argData) {
        super.onActivityResult(argRequestCode, argResultCode, argData);
    }

    /**
     * Starts empty, so populateParams adds nothing when the template is null.
     */
    List<String> paramNames = new ArrayList<>();
    @Override
    protected void onCreate(Bundle argSavedInstanceState) {
        AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);

        super.onCreate(argSavedInstanceState);

        setContentView(R.layout.activity_add_params_of_template);

        ButterKnife.bind(this);

        readArguments();
        setupToolbar(toolbar);

        // Without a template, the id and date texts keep whatever the layout sets and no names are
        // extracted.
        if(template!=null){
            String template_body = template.getBody();
            paramNames = TemplateUtils.extractParamNames(template_body);
            TextView_id.setText(String.valueOf(template.getId()));
            TextView_date.setText(template.getCreatedOn());
        }

        // Must follow the extraction above, because the rows are built from paramNames.
        populateParams();

        paramsResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                    }
                });
    }

    ActivityResultLauncher<Intent> paramsResultLauncher = null;
    private void populateParams() {
        // One row is added per name, in list order. For example, names [title, amount] give two
        // rows, keyed title and then amount.
        for (String param : paramNames) {
            // Inflating with a null parent drops the row's root layout attributes, so the width
            // and height are given explicitly when the row is added.
            View view = LayoutInflater.from(this).inflate(R.layout.template_params_list_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            msgtParamsParentLL.addView(view,params);

            EditText key = view.findViewById(R.id.TextView_key);

            key.setText(param);
            // The name field is disabled so that only the value beside it can be edited. Save
            // reads both fields back from the row.
            key.setEnabled(false);

        }

    }
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu argMenu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.optionmenu_save, argMenu);
        getMenuInflater().inflate(R.menu.optionmenu_tutorial_tbm, argMenu);
        getMenuInflater().inflate(R.menu.optionmenu_app_links_common, argMenu);

        return super.onCreateOptionsMenu(argMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem argItem) {
        int id = argItem.getItemId();

        if (id == R.id.btnSaveTextEditing) {
            // The values are stored as a parameter set of their own, with the pairs under it, so
            // that the lists show it. Without rows there is nothing to store.
            TBMParamEntity param = new TBMParamEntity();
            if (msgtParamsParentLL.getChildCount() > 0) {
                AppContainer.getInstance().getDatabase().saveParam(param);
            }

            List<String> paramNames = new ArrayList<>();
            // Rows are read back in the order they were added, which is the order of paramNames.
            for (int i = 0; i < msgtParamsParentLL.getChildCount(); i++) {
                View view = msgtParamsParentLL.getChildAt(i);

                EditText keyEditText = view.findViewById(R.id.TextView_key);
                EditText valueEditText = view.findViewById(R.id.TextView_value);

                // Both sides are trimmed, so a value typed as "  42 " is stored as "42" and an
                // empty field is stored as an empty string.
                String key = keyEditText.getText().toString().trim();
                String value = valueEditText.getText().toString().trim();

                TBMParamPairEntity pairEntity = new TBMParamPairEntity();
                // Each pair joins the set saved above, with its name and value.
                pairEntity.setParamEntityId(param.getId());
                pairEntity.setParamName(key);
                pairEntity.setParamValue(value);

                // One pair is saved per row, so three rows produce three pair records under the
                // same parameter id.
                AppContainer.getInstance().getDatabase().saveParamPair(pairEntity);
            }

            // The caller reloads its list whatever the result.
            setResult(RESULT_OK);
            // RESULT_OK is reported even when there were no rows and nothing was stored.
            finish();
            return true;
        } else if (id == R.id.btnTemplateBasedMessegingTutorial) {

            Router.getInstance().showTemplateMessagesTutorial(this, this.app);

            return true;

        } else if (id == android.R.id.home) {
            // Leaving through the home arrow saves nothing, so any typed values are lost.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(argItem);
    }

    @Override
    public int getAdContainerId() {
        // View id that BaseAdActivity uses as the container for its ads.
        return R.id.LinearLayout_adViewContainer;
    }
}
