/*
 * Shows a three-column grid of background entries and returns the entry the user finally picks to
 * whoever started the activity. onCreate binds views and reads intent extras. It then creates the
 * picker dialog and the adapter, and starts fetchEntities, which refreshes and then loads the
 * entity list into the adapter through appendEntities. Tapping a grid item loads that item's file
 * URLs, fills the shared StickerEmojiDialog with them and shows it. A pick in the dialog calls
 * back onStickerSelected, which sets RESULT_OK with the chosen value and closes the activity.
 */
package com.evdenia.sections.photoeditor.editor.backgrounds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseAdActivity;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.Router;
import com.evdenia.base.WrapContentGridLayoutManager;
import com.evdenia.dtos.models.ContentType;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.PERFilesEntity;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.photoeditor.editor.backgrounds.EntityAdapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BackgoundsActivity extends BaseAdActivity implements StickerEmojiDialog.OnStickerSelectedListener {

    /**
     * Only ever set to this activity, in onCreate, before the adapter and the repository callbacks
     * that use it are created.
     */
    BaseActivity hostActivity;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Starts empty on every new instance, so onCreate goes through fetchEntities; the refresh
     * callback may replace the list object, and appendEntities adds to whichever list is current.
     */
    List<PERFilesEntity> fileEntities= new ArrayList<>();
    EntityAdapter entityAdapter = null;
    private App app = null;
    /**
     * Fully qualified because android.view.Menu is imported for the options menu.
     */
    private com.evdenia.dtos.entity.Menu menu = null;
    private Section section = null;
    private String screenTitle = null;
    /**
     * One dialog instance is reused for every grid tap; each tap replaces its list before showing
     * it.
     */
    private StickerEmojiDialog stickerDialog;

    @Override
    public String getScreenTitle() {
        return getIntent().getStringExtra("SCREEN_TITLE");
    }

    /**
     * Hands the picked value back under BUNDLE_KEY_URL with RESULT_OK and finishes, so the caller
     * receives it in its activity-result callback.
     */
    @Override
    public void onStickerSelected(String url) {
        Intent i = new Intent();
        i.putExtra("BUNDLE_KEY_URL", url);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Copies the app, menu and section parcelables and the screen title from the intent. With no
     * extras it only logs, and the fields stay null; a missing title key yields an empty string,
     * not null.
     */
    public void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            AppContainer.getInstance().getLogger().log("BackgoundsActivity", "Bundle is null");
            return;
        }
        app = extras.getParcelable("BUNDLE_KEY_APP");
        menu = extras.getParcelable("BUNDLE_KEY_MENU");
        section = extras.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = extras.getString("BUNDLE_KEY_SCREEN_TITLE", "");

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stickers);
        // Must follow setContentView: the generated binding looks up R.id.toolbar in the inflated
        // layout and throws if it is absent, and setupToolbar below needs that bound field.
        ButterKnife.bind(this);
        readExtras();

        setupToolbar(toolbar);

        hostActivity = this;
        Bundle arguments;
        if(getIntent()!=null && getIntent().getExtras() !=null){
            arguments = getIntent().getExtras();
        }else{
            arguments = new Bundle();
        }
        // The listener is this activity, so a selection in the dialog ends in onStickerSelected.
        stickerDialog = new StickerEmojiDialog(BackgoundsActivity.this);
        stickerDialog.setListener(this);

        RecyclerView recyclerView;
        {
            recyclerView = findViewById(R.id.stickersRecyclerView);
            {
                recyclerView.setAdapter(entityAdapter = new EntityAdapter(hostActivity));
                recyclerView.setLayoutManager(new WrapContentGridLayoutManager(hostActivity, 3));
                entityAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final String id) {
                        // Items without an id are ignored: no click effect, no loading indicator,
                        // no request.
                        if(id==null) return;
                        AppContainer.getInstance().getCommonUtils().performClickEffect(view,5);
                        showLoading();
                        ContentRepository.getInstance().loadFileUrls(hostActivity,
                                id, stickers -> {
                                    // A null or empty URL list shows nothing; the loading
                                    // indicator is still cleared by the timer below.
                                    if(stickers!=null && stickers.size()>0){
                                        stickerDialog.setStickers(stickers);
                                        Router.getInstance().showFragment(hostActivity, stickerDialog);

                                    }
                                });

                        // The loading indicator is hidden after a fixed 2000 ms on the main
                        // thread, whether or not loadFileUrls has answered by then.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        }, 2000);

                    }
                });
            }
        }
        if(fileEntities==null || fileEntities.size()==0){
            fetchEntities();
        }else{
            entityAdapter.setItems(fileEntities);
        }

    }
    /**
     * Two-step load: refreshEntities runs first, and only its callback starts loadEntities, whose
     * result reaches appendEntities. The loading indicator shown here is hidden there. A non-null
     * refresh result replaces fileEntities before the second load appends to it.
     */
    private void fetchEntities() {

        showLoading();
        ContentRepository.getInstance().refreshEntities(hostActivity,
                null, ContentType.BACKGROUNDS, (entities, action) -> {
                    if(entities!=null)  fileEntities =  entities;
                    ContentRepository.getInstance().loadEntities(hostActivity, ContentType.BACKGROUNDS,
                            result -> appendEntities(result));
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the result to fileEntities, shows the result in the adapter, then hides the loading
     * indicator that fetchEntities started.
     */
    private void appendEntities(List entities) {
        fileEntities.addAll(entities);
        entityAdapter.setItems(entities);
        hostActivity.hideLoading();
    }
    /**
     * Tells the ad base class which layout container hosts the ad view.
     */
    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

}
