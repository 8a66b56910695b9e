/*
 * Home screen for template-based messages, with a toolbar, two buttons that open template screens
 * through the Router, an options menu with a tutorial entry, and a medium-rectangle banner ad.
 * onCreate removes the title bar before the base setup and sets the layout. It then binds the
 * views and reads the App, menu, section and title from the intent extras. Last, it wires the
 * toolbar and buttons and registers the two result launchers. The opened screens receive the App
 * and a launcher, and their results are ignored.
 */
package com.evdenia.features.templatemsg.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseAdActivity;
import com.google.android.branddesign.Router;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

public class TBMHomeActivity extends BaseAdActivity {

    private final String tag = "MsgTemplateHomeActivity";
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    /**
     * Null only when the intent had no extras; with extras, a missing key gives the default text
     * instead.
     */
    private String screenTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnMsgTemplates)
    Button btnMsgTemplates;
    @BindView(R.id.btnMsgtParams)
    Button btnMsgtParams;

    /**
     * Registered in onCreate, before the activity is started, as registerForActivityResult
     * requires; taps cannot happen until onCreate has returned.
     */
    ActivityResultLauncher<Intent> templateLauncher = null;
    ActivityResultLauncher<Intent> paramsLauncher = null;

    @Override
    public String getScreenTitle() {
        // Falls back to the string resource when no extras arrived, since readIntentExtras then
        // never sets screenTitle.
        return this.screenTitle == null? getString(R.string.remplate_based_messages): this.screenTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of both super.onCreate and setContentView.
        AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_template_home);
        // Binding must follow setContentView, and setupToolbar must follow binding; before that,
        // toolbar is still null.
        ButterKnife.bind(this);
        // Extras are read before the listeners are wired, though the listeners only read app when
        // tapped.
        readIntentExtras();

        setupToolbar(toolbar);
        setupClickListeners();

        templateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // The result is not used.
                    }
                });
        paramsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // The result is not used.
                    }
                });
    }

    private void setupClickListeners() {
        btnMsgTemplates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // app is read at tap time, so it is whatever readIntentExtras stored, possibly
                // null.
                Router.getInstance().openTemplateList(TBMHomeActivity.this, app, templateLauncher);
            }
        });
        btnMsgtParams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title here is fixed text, and the null argument is passed to the Router as
                // is.
                Router.getInstance().openTemplateParamList(TBMHomeActivity.this, app, "Template's Parameters", null, templateLauncher);
            }
        });
    }

    public void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        app = b.getParcelable("BUNDLE_KEY_APP");
        menu = b.getParcelable("BUNDLE_KEY_MENU");
        section = b.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        // This key is SCREEN_TITLE, without the BUNDLE_KEY_ prefix the other extras use; a missing
        // key yields the default text.
        screenTitle = b.getString("SCREEN_TITLE", "Template Based Messages");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the base class, since the launchers' own callbacks receive the results of
        // the screens they start.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu_tutorial_tbm, menu);
        // Both menu files inflate into the same menu, the tutorial entry first and then the shared
        // app-links entries.
        getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items not matched here, including those from the shared app-links menu, fall through to
        // the base class.
        switch (menuItem.getItemId()) {
            case R.id.btnTemplateBasedMessegingTutorial:
                Router.getInstance().showTemplateMessagesTutorial(TBMHomeActivity.this, app);
                return true;
            // The toolbar's up button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public int getAdContainerId() {
        // Id of the layout's container for the banner ad, whose size comes from getBannerAdSize.
        return R.id.LinearLayout_adViewContainer;
    }

    @Override
    public AdSize getBannerAdSize() {
        // MEDIUM_RECTANGLE is the 300 by 250 dp banner size.
        return AdSize.MEDIUM_RECTANGLE;
    }

}
