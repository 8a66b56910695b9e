/*
 * Shows a list of media files as swipeable pages and keeps track of which page is on screen.
 * onCreateView reads the bundle arguments, creates a presenter that reports results back through
 * onMediaLoaded, attaches the pager adapter, and then either shows a list passed in the bundle or
 * asks the presenter to load one. The page listener and onMediaLoaded share selectedPosition: the
 * listener records each selected page, and onMediaLoaded jumps back to it once items arrive. The
 * same listener counts selections in pageChangeCount to pace interstitial ads.
 */
package com.evdenia.sections.imggallery.details.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.ImageGalleryPagerAdapter;
import com.google.android.branddesign.ImageGalleryPresenter;
import com.google.android.branddesign.MediaLoadListener;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.HackyViewPager;

import java.util.List;

public class ImageGalleryFragment extends BaseFragment implements MediaLoadListener {
    @BindView(R.id.HackyViewPager_pager)
    HackyViewPager HackyViewPager_pager;
    ImageGalleryPresenter presenter;
    BaseActivity activity;
    List<MediaFile> mediaFiles;
    private final String logTag = "ImageGalleryFragment";
    private boolean isFavSection;
    int selectedPosition;
    //--Argument Fields
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;

    public static Fragment newInstance(Bundle bundle) {
        ImageGalleryFragment baseFragment = new ImageGalleryFragment();
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        activity = (BaseActivity) getActivity();
        // Fills HackyViewPager_pager from rootView, and setupViewPager below needs it to be set.
        ButterKnife.bind(this, rootView);
        readArguments();
        // Created after readArguments so that app and section hold the bundle values; this
        // fragment receives the load results.
        presenter = new ImageGalleryPresenter(activity, app, section, this);
        // Must run before any call to onMediaLoaded, which hands the items to pagerAdapter.
        setupViewPager();
        // A non-empty list passed in the bundle is shown directly and nothing is loaded. Otherwise
        // isFavSection picks between the favourites load and the full load.
        if (mediaFiles == null || mediaFiles.isEmpty()) loadGalleryItems(false);
        else onMediaLoaded(mediaFiles, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    public void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default: no title, position 0, not favourites
        // and no list, so a full load follows.
        if (bundle == null) return;

        app = bundle.getParcelable("BUNDLE_KEY_APP");
        menu = bundle.getParcelable("BUNDLE_KEY_MENU");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        // Index of the page to open on; onMediaLoaded applies it once the adapter has items.
        selectedPosition = bundle.getInt("BUNDLE_KEY_IMAGEGALLERY_SELECTED_POSITION", 0);
        isFavSection = bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false);
        mediaFiles = bundle.getParcelableArrayList("BUNDLE_KEY_ITEMS_LIST");
    }

    ImageGalleryPagerAdapter pagerAdapter;

    public void setupViewPager() {
        pagerAdapter = new ImageGalleryPagerAdapter(activity, app, screenTitle, isFavSection, getChildFragmentManager());
        HackyViewPager_pager.setAdapter(pagerAdapter);
        HackyViewPager_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Show an interstitial ad once more than 15 pages were changed
                    if (pageChangeCount > 15) {
                        // Resetting means the next ad needs another run of selections. With 16
                        // selections before the pager settles, one ad is shown and counting
                        // restarts at 0.
                        pageChangeCount = 0;
                        AppContainer.getInstance().getAdsModule().showInterstitialAd(activity, null);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Counted once per selection, not per scroll, so one swipe adds 1 whatever its
                // distance.
                pageChangeCount++;
                selectedPosition = position;
            }
        });
    }

    public void loadGalleryItems(boolean isForceLoad) {
        if (isFavSection) presenter.loadFavouriteMediaFiles();
        else presenter.loadMediaFiles();
    }

    int pageChangeCount = 0;

    @Override
    public void onMediaLoaded(List<MediaFile> items, boolean isFavourite) {
        activity.hideLoading();
        // A null or empty result leaves the current list and pages unchanged, and the loading
        // indicator is hidden either way.
        if (items != null && items.size() > 0) {
            mediaFiles = items;
            pagerAdapter.setMediaFiles(items);
            // Restores the page from the bundle, or the one last selected, so a reload keeps the
            // user's place.
            HackyViewPager_pager.setCurrentItem(selectedPosition);
        }
    }
}
