/*
 * Shows a section's media files in a two-column grid and connects it to a MediaFilesPresenter.
 * onCreateView reads the bundle arguments, builds the presenter from the app and section, sets up
 * the grid and its adapter, and starts a load. The presenter answers through onMediaFilesLoaded,
 * which sorts the files and refills the adapter. An optional search bar in the options menu sends
 * queries to the same presenter, and closing it reloads the full set. The section read from the
 * arguments is shared by the menu, the click handler, the background choice and the presenter.
 */
package com.evdenia.sections.imggallery.collections.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.GridSpacingItemDecoration;
import com.google.android.branddesign.MediaFilesPresenter;
import com.google.android.branddesign.MediaFilesView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentGridLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;
import com.evdenia.services.flow.SectionType;

import java.util.Collections;
import java.util.List;

/**
 * Acts as the presenter's MediaFilesView, so both full loads and search results come back through
 * onMediaFilesLoaded.
 */
public class MediaGridFragment extends BaseFragment implements MediaFilesView {
    private final String tag = MediaGridFragment.class.getSimpleName();

    /**
     * Filled by MediaGridFragment_ViewBinding when ButterKnife.bind runs in onCreateView; it is
     * null before that, so initRecyclerView and refresh must not run earlier.
     */
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    //does not change once received
    private App app = null;
    private Menu menu = null;
    /**
     * Set by loadArguments; the presenter, the search menu, the click handler and the background
     * all read it.
     */
    private Section section = null;
    /**
     * Stored from the bundle, but getScreenTitle takes the title from the section instead.
     */
    private String screenTitle = null;

    //Adapters
    MediaGridAdapter mediaAdapter;
    /**
     * Host activity, cast in onCreateView; it supplies the layout manager, adapter, loading
     * indicator and empty message.
     */
    BaseActivity activity;

    //menu items
    SearchView searchView;

    /**
     * Created in onCreateView once the arguments are loaded; the click and search listeners read
     * it only when they fire.
     */
    MediaFilesPresenter presenter;

    /**
     * Keeps the caller's bundle as the fragment arguments, which loadArguments reads later, so a
     * bundle must be passed.
     */
    public static Fragment newInstance(Bundle bundle){

        Fragment fragment= new MediaGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private void initRecyclerView() {

        // Two spans: normal items take one column each and full-width items take both.
        GridLayoutManager layoutManager =  new WrapContentGridLayoutManager(activity, 2);

        // The decoration is given the same span count of 2 as the layout manager, so the two
        // numbers must change together.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(10, 2));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);

        mediaAdapter = new MediaGridAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        recyclerView.setAdapter(mediaAdapter);

        mediaAdapter.setOnItemClickListener(new MediaGridAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, MediaFile mediaFile){
                // Hands the tapped view, the current section and the file to the presenter.
                presenter.onMediaFileClick(view, section, mediaFile);
            }
        });

        // items of view type 1 take the whole row

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With span count 2, a VIEW_TYPE_FULL_WIDTH item gets 2 and fills the row, while
                // any other type gets 1, so two of them sit side by side.
                switch (mediaAdapter.getItemViewType(position)) {
                    case MediaGridAdapter.VIEW_TYPE_FULL_WIDTH:
                        return layoutManager.getSpanCount();
                    default:
                        return 1;
                }
            }
        });

    }

    /**
     * True only when the section type equals the photo-frame id; a null section or type throws
     * inside the try and gives false.
     */
    private boolean isPhotoFrameSection() {
        try{
            if( section.getSectionType().equals( SectionType.SECTION_PHOTOFRAME.getId() )){
                return true;
            }
        }catch (Exception e){}
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never called for the fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        // The search item shows only for sections with the SEARCH_BAR tag; otherwise it is hidden,
        // no listeners are set and searchView stays null.
        if( AppContainer.getInstance().getAppFlowHelper().hasSectionTag(this.section, "SEARCH_BAR") ){
            //shows search bar only if section has it
            searchItem.setVisible(true);

            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconifiedByDefault(true);

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    // Closing the search reloads the unfiltered files; returning false keeps
                    // SearchView's own close behaviour.
                    refresh(false);
                    return false;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Searches start at three characters: "ab" leaves the current results
                            // unchanged, while "abc" sends a search.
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
                            // Submit searches at any length, even one character, after clearFocus
                            // has hidden the keyboard.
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

        // rootView is inherited from BaseFragment and assigned here.
        rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
        activity = (BaseActivity) getActivity();

        // Binding must come before initRecyclerView and refresh, which both use recyclerView.
        ButterKnife.bind(this, rootView);

        // Order matters: arguments before the presenter, which takes app and section, and
        // presenter and adapter before refresh, so the load has a presenter to call and a place
        // for its results.
        loadArguments();
        presenter = new MediaFilesPresenter(activity, app, section, this, false);
        initRecyclerView();
        refresh(false);

        // Photo-frame sections get a checkerboard drawable behind the grid; other sections use
        // their background image url, so section must be non-null here.
        if( isPhotoFrameSection() ){
            rootView.setBackgroundResource(R.drawable.checkerbg);
        }else{
            AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView,activity, this.section.getBgImageUrl());
        }

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenTitle() {
        // Empty when no section was passed.
        return section != null ? section.getTitle() : "";
    }


    /**
     * getArguments must not be null here, as newInstance ensures; absent keys give null and the
     * title defaults to empty.
     */
    public void loadArguments() {
        Bundle bundle = getArguments();
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        menu = bundle.getParcelable("BUNDLE_KEY_MENU");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    @Override
    public void onMediaFilesLoaded(List<MediaFile> photos, boolean isSearchResults) {
        activity.hideLoading();

        // Clearing first makes each callback replace what is shown instead of adding to it.
        this.mediaAdapter.clearItems();

        // Null photos leave the adapter empty, so the message branch below runs.
        if (photos != null) {
            //sort them, add them to the adapter and show all

            Collections.sort(photos);

            // Collections.sort above reorders the presenter's copy in place, using MediaFile's
            // natural order (by source).
            this.mediaAdapter.addItems(photos);
            this.mediaAdapter.attachRecyclerView(recyclerView);
        }

        // Stops the spinner that refresh started.
        recyclerView.getSwipeToRefresh().setRefreshing(false);


        // An empty search shows no_records_found and an empty normal load shows
        // something_went_wrong; a non-empty list passes null to clear any earlier message.
        if( this.mediaAdapter.getItemCount() == 0 ){
            activity.showEmptyMessage(recyclerView,
                    isSearchResults ? activity.getResources().getString(R.string.no_records_found) :
                                        activity.getResources().getString(R.string.something_went_wrong) );
        }else{
            activity.showEmptyMessage(recyclerView, null );
        }
    }
    public void refresh(boolean bForceRefresh){
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        this.presenter.loadMediaFiles();
    }
}
