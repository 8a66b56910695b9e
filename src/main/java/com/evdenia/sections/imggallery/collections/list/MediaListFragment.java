/*
 * Shows a section's media files as a vertical list, driven by a MediaFilesPresenter that can also
 * be told it is serving the favourites section. onCreateView reads the arguments, creates the
 * presenter with the app, section and favourites flag, sets up the list adapter and starts a load.
 * The presenter answers through onMediaFilesLoaded, which sorts the files and replaces the adapter
 * contents. A search bar in the options menu, shown only for tagged sections, sends queries to the
 * same presenter, and closing it reloads everything.
 */
package com.evdenia.sections.imggallery.collections.list;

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
import com.google.android.branddesign.MediaFilesPresenter;
import com.google.android.branddesign.MediaFilesView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.Collections;
import java.util.List;

/**
 * Acts as the presenter's MediaFilesView, so loads and searches both end in onMediaFilesLoaded.
 */
public class MediaListFragment extends BaseFragment implements MediaFilesView {
    private final String tag = MediaListFragment.class.getSimpleName();

    /**
     * Filled by MediaListFragment_ViewBinding during ButterKnife.bind in onCreateView and null
     * before it.
     */
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    //does not change once received
    private App app = null;
    private Menu menu = null;
    /**
     * Read from the arguments and shared by the presenter, the adapter, the menu and the
     * background.
     */
    private Section section = null;
    private String screenTitle = null;
    //if true, list will show data of fav section
    private boolean isFavSection = false;

    //Adapters
    MediaListCursorAdapter mediaAdapter;
    /**
     * Host activity cast in onCreateView; it supplies the layout manager, adapter, loading
     * indicator and empty message.
     */
    BaseActivity activity;

    //menu items
    SearchView searchView;

    /**
     * Built in onCreateView; listeners read it only when they fire.
     */
    MediaFilesPresenter presenter;

    /**
     * Stores the caller's bundle as the arguments that loadArguments reads.
     */
    public static Fragment newInstance(Bundle bundle){

        Fragment fragment= new MediaListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private void initRecyclerView() {

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);

        // The section also goes to the adapter, which shows its title after a one-based number on
        // rows that have no title of their own.
        mediaAdapter = new MediaListCursorAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM, section);
        recyclerView.setAdapter(mediaAdapter);

        mediaAdapter.setOnItemClickListener(new MediaListCursorAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, MediaFile mediaFile){
                // Passes the tapped row view, the section and the file to the presenter.
                presenter.onMediaFileClick(view, section, mediaFile);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        // Search is offered only for sections with the SEARCH_BAR tag; otherwise the item is
        // hidden and searchView stays null.
        if( AppContainer.getInstance().getAppFlowHelper().hasSectionTag(this.section, "SEARCH_BAR") ){
            //shows search bar only if section has it
            searchItem.setVisible(true);

            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconifiedByDefault(true);

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    // Reloads the unfiltered files; returning false keeps SearchView's own close
                    // behaviour.
                    refresh(false);
                    return false;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Three characters start a search; with one or two the list stays as
                            // it is, and an emptied field searches "".
                            if (newText != null && newText.length() >= 3) {
                                presenter.search(newText);
                            } else if (newText == null || newText.isEmpty()) {
                                // Emptied text shows every file again.
                                presenter.search("");
                            }
                            return true;
                        }

                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            //on close the keyboard///
                            searchView.clearFocus();
                            // Any length is searched on submit, after clearFocus has hidden the
                            // keyboard.
                            presenter.search(query);
                            return true;
                        }
                    }
            );
        }else{
            //hide it if not present
            searchItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assigns the rootView inherited from BaseFragment.
        rootView = inflater.inflate(R.layout.fragment_media_list, container, false);
        activity = (BaseActivity) getActivity();

        ButterKnife.bind(this, rootView);

        // Arguments must be read first, because the presenter takes app, section and the
        // favourites flag; the presenter and adapter must exist before refresh starts a load.
        loadArguments();
        presenter = new MediaFilesPresenter(activity, app, section, this, isFavSection );
        initRecyclerView();
        refresh(false);
        // Uses the section's background image url, so section must be non-null here.
        AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView,activity, this.section.getBgImageUrl());

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenTitle() {
        // Comes from the bundle title, empty by default, and stays null if no bundle was passed.
        return screenTitle;
    }


    public void loadArguments() {
        Bundle bundle = getArguments();
        // A missing bundle leaves every field at its default and is only logged.
        if( bundle !=null ){
            app = bundle.getParcelable("BUNDLE_KEY_APP");
            menu = bundle.getParcelable("BUNDLE_KEY_MENU");
            section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
            screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
            // False unless the caller sets the flag, so the presenter then serves an ordinary
            // section.
            isFavSection = bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false);
        }else{
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
        }
    }
    /**
     * Shows the swipe spinner and asks the presenter to load again; results arrive in
     * onMediaFilesLoaded.
     */
    public void refresh(boolean bForceRefresh){
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        presenter.loadMediaFiles();
    }
    @Override
    public void onMediaFilesLoaded(List<MediaFile> photos, boolean isSearchResults) {
        activity.hideLoading();

        // Clearing first makes each result set replace the shown rows instead of adding to them.
        mediaAdapter.clearItems();

        // Collections.sort orders the given list in place by MediaFile's natural order; null
        // photos skip this and leave the list empty.
        if (photos != null) {
            //sort them, add them to the adapter and show all

            Collections.sort(photos);

            mediaAdapter.addItems(photos);
            mediaAdapter.attachRecyclerView(recyclerView);
        }

        recyclerView.getSwipeToRefresh().setRefreshing(false);


        // An empty search shows no_records_found and an empty load shows something_went_wrong; a
        // null message clears an earlier one.
        if( mediaAdapter.getItemCount() == 0 ){
            activity.showEmptyMessage(recyclerView,
                    isSearchResults ? activity.getResources().getString(R.string.no_records_found) :
                            activity.getResources().getString(R.string.something_went_wrong) );
        }else{
            activity.showEmptyMessage(recyclerView, null );
        }

        // Refreshes the list's drawable state after its contents and message have changed.
        recyclerView.refreshDrawableState();
    }
}
