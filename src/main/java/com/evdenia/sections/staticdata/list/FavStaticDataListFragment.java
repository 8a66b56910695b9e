/*
 * Shows a list of StaticData items from a presenter, opens an item's detail screen on tap and
 * reloads when a returning screen asks for it. onCreateView binds the list view, reads the
 * arguments, builds the presenter, sets up the adapter and then requests the list. The presenter
 * delivers the list to onDataLoaded, which replaces the adapter's contents and shows an empty
 * message when none are left. A result listener on the activity triggers the same reload when the
 * result carries BUNDLE_KEY_REFRESH_FAV_PAGE.
 */
package com.evdenia.sections.staticdata.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.FavStaticDataListPresenter;
import com.google.android.branddesign.FavStaticDataListView;
import com.google.android.branddesign.StaticDataListResult;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

public class FavStaticDataListFragment extends BaseFragment implements FavStaticDataListView {
    private final String tag = "FavStaticDataListFragment";
    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;
    BaseActivity activity;
    private FavStaticDataListPresenter presenter = null;
    private StaticDataListAdapter adapter = null;
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;

    public FavStaticDataListFragment() {
    }

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new FavStaticDataListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quotes_list, container, false);
        this.activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, view);
        // Runs before the presenter is built, because the presenter takes the section this reads.
        this.loadArguments();
        // Lists the liked items of the section passed in, or of all sections when none is.
        presenter = new FavStaticDataListPresenter(activity, section, this);
        // The adapter must exist before onDataLoaded runs, since that method dereferences it.
        setupRecyclerView();
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(view, this.activity, app);

        this.refreshList("", 0, false);
        // StaticDataDetailFragment sets RESULT_OK with this extra after a favorite tap, so the
        // list here reloads once that screen returns.
        activity.addActivityResultListener(new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    if (result.getData().getBooleanExtra("BUNDLE_KEY_REFRESH_FAV_PAGE", false)) {
                        refreshList("", 0, false);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataLoaded(StaticDataListResult result, boolean refreshMode) {
        this.activity.hideLoading();
        // Clears first so that each delivery replaces the list rather than appending to it.
        adapter.clearItems();
        if (result != null && result.getItems() != null && result.getItems().size() > 0) {
            adapter.addItems(result.getItems());
        }
        adapter.attachRecyclerView(recyclerView);
        // Stops the swipe-to-refresh spinner whether or not items arrived.
        recyclerView.getSwipeToRefresh().setRefreshing(false);
        // Checked on the adapter after the add. An empty list gets the not-found message;
        // otherwise null is passed for the message.
        if (adapter.getItemCount() == 0) {
            String message = activity.getResources().getString(R.string.fav_staticdata_list_content_not_found);
            activity.showEmptyMessage(recyclerView, message);
        } else {
            activity.showEmptyMessage(recyclerView, null);
        }
    }

    @Override
    public String getScreenTitle() {
        // The resource text is joined directly to screenTitle. screenTitle is "" when the key is
        // absent and null when there were no arguments, in which case Java string concatenation
        // appends the text null.
        return getString(R.string.liked_) + screenTitle;
    }

    public void loadArguments() {
        Bundle args = this.getArguments();
        if (args == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        this.app = args.getParcelable("BUNDLE_KEY_APP");
        this.menu = args.getParcelable("BUNDLE_KEY_MENU");
        // Router.openSelectedSection passes the section as the selected item.
        this.section = args.getParcelable("BUNDLE_KEY_SELECTED_ITEM");
        this.screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Ads are turned off for this list through the false flag, but the ad type is passed all
        // the same.
        adapter = new StaticDataListAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StaticDataListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, StaticData item) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                // Each tapped item's own section is looked up by its sectionUuid, so the detail
                // screen gets that section rather than the one this fragment was given.
                Section currentSection = AppContainer.getInstance().getDatabase().getSectionByUuid(item.getSectionUuid());
                presenter.openDetail(app, currentSection, item, true);
            }
        });
    }

    public void refreshList(String filter, int type, boolean forceRefresh) {
        presenter.refreshList();
    }
}
