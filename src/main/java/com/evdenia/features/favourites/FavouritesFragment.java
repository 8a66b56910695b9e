/*
 * Lists how many items of each kind the user has liked and opens a kind's list when its row is
 * tapped. onCreateView binds the views, reads the app and title from the arguments and wires the
 * adapter. onResume then counts the favourites through TaskRunner, and showCounts passes the
 * result to the adapter and picks the empty message. Static-data favourites need another
 * background step because they are opened per section. The app read from the arguments goes to the
 * background setup and to every Router call, so readArguments must run before any of them.
 */
package com.evdenia.features.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.AppDatabase;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.TaskRunner;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;
import com.evdenia.services.flow.SectionType;

import java.util.ArrayList;
import java.util.List;

/**
 * "My Favourites" (fragment 123): the kinds of items the user liked (images, stories, quotes,
 * contacts, links, pages, static data) with their counts. A row opens that kind's list.
 */
public class FavouritesFragment extends BaseFragment {

    private final String tag = "FavouritesFragment";

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    FavouritesAdapter adapter;
    private App app = null;
    private String screenTitle = null;

    /**
     * A null bundle is replaced by an empty one, so readArguments finds arguments and leaves app
     * null and screenTitle empty.
     */
    public static FavouritesFragment newInstance(Bundle bundle) {
        FavouritesFragment fragment = new FavouritesFragment();
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        return fragment;
    }

    /**
     * With no bundle, only a log line is written and app and screenTitle stay null; getScreenTitle
     * then falls back to the string resource.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and activity come from the base fragment, and rootView must be set here because
        // setAppBackground and the return value use it.
        rootView = inflater.inflate(R.layout.fragment_favourites, container, false);
        ButterKnife.bind(this, rootView);
        readArguments();

        // Views are bound and the arguments read before this point, because the adapter setup and
        // the background call below use activity and app.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        adapter = new FavouritesAdapter(activity, false, AdmobAdsModule.NativeAdType.SMALL);
        adapter.setOnKindClickListener(new FavouritesAdapter.OnKindClickListener() {
            @Override
            public void onKindClick(View view, FavouriteKind kind) {
                openKind(kind);
            }
        });
        recyclerView.setAdapter(adapter);
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, activity, app);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counted again on every return, so the rows follow the likes removed in a kind's list.
        loadCounts();
    }

    @Override
    public String getScreenTitle() {
        if (screenTitle != null && screenTitle.length() > 0) {
            return screenTitle;
        }
        return getString(R.string.my_favourites);
    }

    private void loadCounts() {
        // Shows the refresh spinner while the counts are read; countFavourites produces the list
        // and showCounts receives it.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        TaskRunner.getInstance().execute(FavouritesFragment::countFavourites, this::showCounts);
    }

    /**
     * Reads the liked items of every kind from the database (off the main thread) and keeps the
     * kinds that have some.
     */
    private static List<FavouritesAdapter.Item> countFavourites() {
        AppDatabase database = AppContainer.getInstance().getDatabase();
        List<FavouritesAdapter.Item> items = new ArrayList<>();
        // Kinds are added in this fixed order, which becomes the row order on screen. For example,
        // with 3 liked images and no stories, the list holds one IMAGES item with count 3 and no
        // STORIES row.
        addKind(items, FavouriteKind.IMAGES, database.getFavouriteMediaFiles().size());
        addKind(items, FavouriteKind.STORIES, database.getFavouriteStories().size());
        addKind(items, FavouriteKind.QUOTES, database.getFavouriteQuotes().size());
        addKind(items, FavouriteKind.CONTACTS, database.getFavouriteContacts().size());
        addKind(items, FavouriteKind.LINKS, database.getFavouriteWebUrls().size());
        addKind(items, FavouriteKind.PAGES, database.getFavouriteHtmlPages().size());
        addKind(items, FavouriteKind.STATIC_DATA, database.getFavouriteStaticData().size());
        return items;
    }

    private static void addKind(List<FavouritesAdapter.Item> items, FavouriteKind kind, int count) {
        // Counts of zero or less are dropped, so a database with no likes yields an empty list
        // rather than null.
        if (count > 0) {
            items.add(new FavouritesAdapter.Item(kind, count));
        }
    }

    /**
     * Shows the counted kinds; null means the count failed (it is logged by TaskRunner).
     */
    private void showCounts(List<FavouritesAdapter.Item> items) {
        // The task can finish after the fragment was detached or its views were unbound
        // (recyclerView is nulled then), and in that case the result is dropped.
        if (!isAdded() || recyclerView == null) {
            return;
        }
        adapter.setItems(items);
        adapter.attachRecyclerView(recyclerView);
        // There are three outcomes. Null shows the error text, an empty list shows the
        // no-favourites text, and a non-empty list passes null in place of a message.
        if (items == null) {
            activity.showEmptyMessage(recyclerView, getString(R.string.something_went_wrong));
        } else if (items.isEmpty()) {
            activity.showEmptyMessage(recyclerView, getString(R.string.home_no_favourites_yet));
        } else {
            activity.showEmptyMessage(recyclerView, null);
        }
    }

    private void openKind(FavouriteKind kind) {
        // Every kind except STATIC_DATA maps straight to a Router list. STATIC_DATA needs a
        // section first, and all the calls pass the app read from the arguments.
        switch (kind) {
            case IMAGES:
                Router.getInstance().openImagesList(activity, app);
                break;
            case STORIES:
                Router.getInstance().openStoriesList(activity, app);
                break;
            case QUOTES:
                Router.getInstance().openQuotesList(activity, app);
                break;
            case CONTACTS:
                Router.getInstance().openContactsList(activity, app);
                break;
            case LINKS:
                Router.getInstance().openLinksList(activity, app);
                break;
            case PAGES:
                Router.getInstance().openPagesList(activity, app);
                break;
            case STATIC_DATA:
                openStaticDataFavourites();
                break;
        }
    }

    /**
     * Static-data favourites are listed per section, as in Router.openFavourites: one static-data
     * section opens at once, and with several the user picks one.
     */
    private void openStaticDataFavourites() {
        // The section query runs as a TaskRunner task, and the choice between a message, a direct
        // open and a picker is made in its callback.
        TaskRunner.getInstance().execute(
                () -> AppContainer.getInstance().getDatabase().getSectionsByType(SectionType.SECTION_STATIC_DATA.getId()),
                sections -> {
                    // The callback can arrive after the fragment is detached, and getString and
                    // the dialog need an attached fragment.
                    if (!isAdded()) {
                        return;
                    }
                    if (sections == null || sections.isEmpty()) {
                        activity.showMessage(getString(R.string.no_records_found));
                    } else if (sections.size() == 1) {
                        Router.getInstance().openSelectedSection(activity, app, sections.get(0));
                    } else {
                        // The titles keep the list's order, so the index the dialog reports maps
                        // straight back into sections; picking the second title opens
                        // sections.get(1).
                        String[] titles = new String[sections.size()];
                        for (int i = 0; i < titles.length; i++) {
                            titles[i] = sections.get(i).getTitle();
                        }
                        AppContainer.getInstance().getDialogHelper().showSingleChoiceDialog(activity,
                                getString(R.string.home_select_section), titles,
                                (index, title) -> openSelectedSection(sections, index));
                    }
                });
    }

    private void openSelectedSection(List<Section> sections, int index) {
        // Ignores an index outside the list, such as a negative one, so only a real pick opens a
        // section.
        if (index >= 0 && index < sections.size()) {
            Router.getInstance().openSelectedSection(activity, app, sections.get(index));
        }
    }
}
