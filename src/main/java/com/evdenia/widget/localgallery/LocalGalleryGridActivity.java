/*
 * Lists the images returned by LocalImageManager in a two-column grid, and opens the detail pager
 * at the tapped index. onCreate reads the extras, sets up the recycler view and adapter, loads the
 * images and applies the app background. Last, it registers a launcher for a result. A tap passes
 * that launcher to Router along with the list and the position. When a result comes back as
 * RESULT_OK with a true RELOAD_REQUESTED extra, the grid reloads and shows a deletion message. The
 * list is also reloaded on every onRestart.
 */
package com.evdenia.widget.localgallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.Router;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentGridLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;

public class LocalGalleryGridActivity extends BaseActivity {

    /**
     * Members
     */
    private ArrayList<Uri> imageUris = null;
    /**
     * Assigned at the end of onCreate; the click listener reads this field at tap time, so it sees
     * the registered launcher even though the listener is created earlier.
     */
    ActivityResultLauncher<Intent> activityLauncher = null;

    private App app = null;
    private String screenTitle = null;


    @Override
    public String getScreenTitle() {
        return (screenTitle == null) ? getString(R.string.creations_gallery) : screenTitle;
    }

    /**
     * UI Components
     */

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    LocalGalleryGridAdapter adapter;

    /**
     * Activity
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localgallery_grid);
        ButterKnife.bind(this);

        loadArguments();
        setupToolbar(toolbar);

        // Reassigns the field that ButterKnife.bind already filled from the same view id.
        recyclerView = (SuperRecyclerView)findViewById(R.id.recyclerView);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        // Two decorations, one per orientation, draw dividers both between columns and between
        // rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // A span count of 2 gives the two-column grid.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LocalGalleryGridAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LocalGalleryGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the list held at tap time, the tapped grid index and the launcher
                // registered below.
                Router.getInstance().openLocalGalleryDetail(LocalGalleryGridActivity.this,LocalGalleryGridActivity.this.app, LocalGalleryGridActivity.this.imageUris, position, activityLauncher);
            }
        });

        // Must follow setAdapter, because loadImages pushes the list into the adapter and sets the
        // empty message on recyclerView.
        loadImages();
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(findViewById(R.id.content_main), this,app);

        // Registered during onCreate, because the Activity Result API only accepts registration
        // before the activity is started.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // getData() is only read on RESULT_OK; the fragment's finishWithReloadResult
                    // sets that code together with an intent carrying this extra.
                    boolean shouldReloadImages = result.getData().getBooleanExtra("RELOAD_REQUESTED", false);
                    if (shouldReloadImages) {
                        loadImages();
                        showMessage(Gravity.CENTER_VERTICAL, getString(R.string.image_deleted_successfully));
                    }
                }
            }
        });

    }

    /**
     * Back from an editor or the share screen the folder may hold new creations.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Queries LocalImageManager again each time the stopped activity comes back, so changes
        // made on other screens show up.
        loadImages();
    }

    @Override
    public int getAdContainerId(){
        return R.id.LinearLayout_adViewContainer;
    }

    @Override
    public AdSize getBannerAdSize(){
        return AdSize.LARGE_BANNER;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.optionmenu_search, menu);
        getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
        return  true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadArguments(){
        Bundle bundle = getIntent().getExtras();
        // Without extras it logs and leaves app and screenTitle null, so the default title is
        // used.
        if(bundle == null){
            AppContainer.getInstance().getLogger().log("LocalGalleryGridActivity", "Bundle is null");
            return;
        }
        app = (App)bundle.getParcelable("BUNDLE_KEY_APP");
        // No title is sent by Router.openLocalGallery: null keeps the default title.
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE");
    }

    /**
     * Logic
     */

    private void loadImages() {
        // Replaces the held list as a whole. If this returns null, the adapter keeps its previous
        // list, because setImageUris ignores null, but the not-found message is still shown.
        imageUris = LocalImageManager.getInstance().getLocalImages(this);
        adapter.setImageUris(imageUris);
        showEmptyMessage(recyclerView, (imageUris == null || imageUris.size() == 0) ? getString(R.string.localgallery_content_not_found) : null);
    }

}
