/*
 * Turns one template into a message to send. onCreate finds the views, loads the template by id
 * and reads its placeholder names. loadParams then asks TemplateParamFilter which stored parameter
 * sets fit the template, and each row previews the body filled from its set. message holds the
 * text to share and is set only through showPreview, so the share button and shareMessage both
 * follow it. The add action opens the parameter screen through addParamsLauncher, and any result
 * from it reloads the list.
 */
package com.evdenia.features.templatemsg.templates;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.TBMParamEntity;
import com.evdenia.dtos.entity.TBMParamPairEntity;
import com.evdenia.dtos.entity.TBMTemplateEntity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.TemplateParamFilter;
import com.google.android.branddesign.TemplateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a message from a template (ITEM_ID): lists the parameter sets that fit it, each with its
 * filled message; tapping one fills the placeholders and shares the text through the system
 * share sheet. "+" adds values for the template's parameters.
 */
public class TBMTemplateShareActivity extends BaseActivity {
    private final String tag = "TBMTemplateShareActivity";

    Toolbar toolbar;
    TextView TextView_title;
    TextView TextView_message;
    TextView emptyViewMessage;
    Button btnShareMessage;
    RecyclerView recyclerViewParams;

    private App app = null;
    private String screenTitle;
    TBMTemplateEntity template;
    /**
     * Placeholder names read once from the body in onCreate; loadParams uses this list to tell a
     * plain template from one that needs values.
     */
    List<String> paramNames;
    /**
     * The text the share button sends; while it is null the button is disabled and shareMessage
     * does nothing.
     */
    String message;
    ParamSetAdapter adapter;
    ActivityResultLauncher<Intent> addParamsLauncher;

    @Override
    public String getScreenTitle() {
        return screenTitle != null ? screenTitle : getString(R.string.tbm_send_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbm_template_share);
        toolbar = findViewById(R.id.toolbar);
        TextView_title = findViewById(R.id.TextView_title);
        TextView_message = findViewById(R.id.TextView_message);
        emptyViewMessage = findViewById(R.id.emptyViewMessage);
        btnShareMessage = findViewById(R.id.btnShareMessage);
        recyclerViewParams = findViewById(R.id.recyclerViewParams);
        readArguments();
        setupToolbar(toolbar);
        // Registered before the possible finish below, since an activity must register result
        // launchers during creation. The callback ignores the result code, so a cancelled
        // parameter screen also reloads.
        addParamsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> loadParams());
        // A missing bundle or an id with no stored template leaves template null, and the screen
        // closes with a message.
        if (template == null) {
            showMessage(getString(R.string.tbm_template_not_found));
            finish();
            return;
        }
        TextView_title.setText(template.getTitle());
        paramNames = TemplateUtils.extractParamNames(template.getBody());
        recyclerViewParams.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new ParamSetAdapter(this);
        recyclerViewParams.setAdapter(adapter);
        btnShareMessage.setOnClickListener(v -> shareMessage());
        loadParams();
    }

    public void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        screenTitle = bundle.getString("SCREEN_TITLE");
        template = AppContainer.getInstance().getDatabase().getTemplateById(bundle.getLong("ITEM_ID"));
    }

    /**
     * Lists the fitting sets. A template without placeholders is shared as it is.
     */
    private void loadParams() {
        // Guards the launcher callback, which is registered even when the screen closes for a
        // missing template.
        if (template == null) {
            return;
        }
        List<TBMParamEntity> params = TemplateParamFilter.apply(template, AppContainer.getInstance().getDatabase().getAllParams());
        adapter.setItems(params);
        // Every row is redrawn, so each preview is filled again from the current pairs.
        adapter.notifyDataSetChanged();
        // With no placeholders, the body itself becomes the message and share is enabled.
        // Otherwise share stays off until a set is picked, and the hint either lists the needed
        // placeholders or asks for a pick.
        if (paramNames.isEmpty()) {
            showPreview(template.getBody());
            emptyViewMessage.setText(R.string.tbm_template_has_no_params);
        } else {
            showPreview(null);
            emptyViewMessage.setText(params.isEmpty() ? getString(R.string.tbm_no_param_set_fits, joinPlaceholders(paramNames))
                    : getString(R.string.tbm_pick_param_set));
        }
    }

    /**
     * Wraps each name and joins them with ", "; for example, [name, city] gives "{name}, {city}".
     */
    private static String joinPlaceholders(List<String> names) {
        StringBuilder out = new StringBuilder();
        for (String name : names) {
            out.append(out.length() > 0 ? ", " : "").append(TemplateUtils.placeholder(name));
        }
        return out.toString();
    }

    /**
     * The template body with the set's values in its placeholders.
     */
    String fill(TBMParamEntity param) {
        Map<String, String> values = new HashMap<>();
        // Reads the set's pairs from the database on every call, and fill runs on every row bind
        // and again on a pick. If a set holds the same name twice, the later pair's value wins in
        // the map.
        for (TBMParamPairEntity pair : AppContainer.getInstance().getDatabase().getPairsByParamId(param.getId())) {
            values.put(pair.getParamName(), pair.getParamValue());
        }
        return TemplateUtils.fill(template.getBody(), values);
    }

    private void showPreview(String text) {
        message = text;
        // With no message, the raw body with its placeholders is still shown as the preview text.
        TextView_message.setText(text != null ? text : template.getBody());
        btnShareMessage.setEnabled(text != null);
    }

    void onParamSetPicked(TBMParamEntity param) {
        // The picked set's text becomes the message, so the share button can send it again
        // afterwards.
        showPreview(fill(param));
        shareMessage();
    }

    private void shareMessage() {
        if (message == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The template title goes as the subject and the message as the body, and the chooser lets
        // the user pick the target app.
        intent.putExtra(Intent.EXTRA_SUBJECT, template.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu_add, menu);
        getMenuInflater().inflate(R.menu.optionmenu_tutorial_tbm, menu);
        getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The add action needs a template. Without one, the item falls through to the base
        // handler.
        if (id == R.id.btnAddNewItem && template != null) {
            Router.getInstance().openTemplateParams(this, app, template.getId(), "Template: " + template.getId() + " Parameters", addParamsLauncher);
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

    /**
     * One row per fitting set: its id and summary, and the message it makes.
     */
    static class ParamSetAdapter extends BaseListAdapter<TBMParamEntity, ParamSetAdapter.Holder> {
        ParamSetAdapter(TBMTemplateShareActivity host) {
            super(host, false, AdmobAdsModule.NativeAdType.ONE_SMALL_AD_AT_TOP);
        }

        @Override
        public Holder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new Holder(inflater.inflate(R.layout.tbm_param_set_share_item, parent, false));
        }

        @Override
        public void onBindItem(Holder holder, TBMParamEntity item, int position) {
            // activity is the base adapter's host, which the constructor sets from this screen, so
            // the cast holds.
            TBMTemplateShareActivity host = (TBMTemplateShareActivity) activity;
            // Set 7, for example, shows as "(7) " followed by its key/value summary.
            holder.title.setText("(" + item.getId() + ") " + item.getKeyValueMapStr());
            holder.message.setText(host.fill(item));
            // The handler captures this bind's set, so a recycled row shares the set it shows now.
            holder.itemView.setOnClickListener(v -> host.onParamSetPicked(item));
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView message;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.TextView_title);
                message = view.findViewById(R.id.TextView_message);
            }
        }
    }
}
