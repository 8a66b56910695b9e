/*
 * Lists the sections of one menu and lets the user search them. onCreateView reads the arguments,
 * builds the list and adapter, creates the presenter, asks it for the menu's sections and shows
 * the refresh spinner. The presenter answers through showSections, which replaces the rows and
 * stops the spinner. A search item, shown only when the menu carries the SEARCH_BAR tag, sends
 * queries to the presenter, and closing it reloads the full list. A row click goes to the
 * presenter together with the app read from the arguments.
 */
package com.evdenia.home.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.SectionsPresenter;
import com.google.android.branddesign.SectionsView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.Collections;
import java.util.List;

public class SectionsFragment extends BaseFragment implements SectionsView
{
    /**
     * Used as the log tag when the arguments are missing.
     */
    private final String fragmentTag = "SectionsFragment";
    BaseActivity activity;
    View rootView;
    @BindView(R.id.RecyclerView_sections)
    SuperRecyclerView recyclerView;
    SectionsAdapter adapter;
    private SectionsPresenter presenter;
    SearchView searchView;

    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;

    public static Fragment newInstance(Bundle bundle)
    {
        Fragment fragment = new SectionsFragment();
        // A null bundle becomes an empty one, so setArguments always gets a non-null Bundle.
        if (bundle == null)
            bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments()
    {
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            AppContainer.getInstance().getLogger().log(fragmentTag,"Bundle is null");
            return;
        }
        // The app, section and menu may each be null if their key is absent. The screen title
        // defaults to an empty string.
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        //current section
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        menu = bundle.getParcelable("BUNDLE_KEY_MENU");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE","");
    }

    private void setupRecyclerView()
    {
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        // Ads are off (false) for this list, so the native ad type given here is passed along but
        // ads are not shown.
        adapter = new SectionsAdapter(activity, false, AdmobAdsModule.NativeAdType.ONE_MEDIUM_AD_AT_BOTTOM);
        adapter.setListener(new SectionsAdapter.OnSectionClickListener() {

            @Override
            public void onSectionClick(View view, Section section)
            {
                // presenter is assigned in onCreateView right after setupRecyclerView, so it is set before
                // any row can be clicked.
                presenter.onSectionClicked(view,app,section);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search item never appears.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(final android.view.Menu menu, final MenuInflater menuInflater)
    {
        menuInflater.inflate(R.menu.optionmenu_search, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // this.menu is the section menu from the arguments. The parameter named menu is the
        // options menu being inflated.
        searchItem.setVisible(AppContainer.getInstance().getAppFlowHelper().hasMenuTag(this.menu,"SEARCH_BAR"));
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query)
            {
                // Search starts only from three characters. For example, "ab" does nothing and
                // "abc" searches, so shorter text leaves the current rows in place.
                if (query != null && query.length() >= 3)
                    presenter.searchSections(SectionsFragment.this.menu,query);
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                searchView.clearFocus();
                // Submitting searches whatever the length, even text shorter than three
                // characters.
                presenter.searchSections(SectionsFragment.this.menu,query);
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose() {
                presenter.loadSections(SectionsFragment.this.menu);
                // Returning false lets the SearchView carry out its own close after the full list
                // is reloaded.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_quotes_sections,container,false);
        activity = ((BaseActivity)getActivity());
        // Binding must come first: setupRecyclerView uses recyclerView and activity, and
        // loadSections needs the menu read by readArguments.
        ButterKnife.bind(this,rootView);
        readArguments();
        setupRecyclerView();
        presenter = new SectionsPresenter(activity,this);
        presenter.loadSections(this.menu);
        // The spinner stays on until showSections turns it off.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        AppContainer.getInstance().getAppFlowHelper().setMenuBackground(rootView,activity,menu);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }



    @Override
    public String getScreenTitle()
    {
        String screenTitle = null;
        // The title is chosen in this order. An app with exactly one item gives the app's title.
        // Otherwise the menu's title is used, and with neither, a fixed name. For example, an app
        // with 3 items and a menu gives the menu title.
        if(app != null && app.getItemCount() == 1)
            screenTitle = app.getTitle();
        else if(menu != null)
            screenTitle = menu.getTitle();
        else
            screenTitle = "Luxury Photo Frames Editor: DP & Dual Frames";
        return screenTitle;
    }

    @Override
    public void showSections(List<Section> sections, boolean isAvailableOnline)
    {
        // Runs before the isAdded check, so the activity's loading state ends even when the reply
        // is dropped.
        activity.hideLoading();
        // A reply that comes after the fragment left its activity has nothing to show.
        if (!isAdded())
            return;
        adapter.clearItems();
        if(sections != null && sections.size() > 0)
        {
            // Sorts the presenter's list in place by Section's natural order before the rows are
            // added.
            Collections.sort(sections);
            adapter.addItems(sections);
        }
        // Also with no rows, so that rows of an earlier load are not left on screen.
        adapter.attachRecyclerView(recyclerView);
        recyclerView.getSwipeToRefresh().setRefreshing(false);
        String emptyString = null;
        // With no rows, the message depends on whether the data was available online: "no records
        // found" if it was, "something went wrong" if not. With rows, null is passed.
        if(adapter.getItemCount() == 0)
            emptyString = isAvailableOnline ? activity.getResources().getString(R.string.no_records_found)
                    : activity.getResources().getString(R.string.something_went_wrong);
        activity.showEmptyMessage(recyclerView,emptyString);

    }
}
