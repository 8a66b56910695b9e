/*
 * A section's contact list screen. onCreateView binds the views and reads the arguments, and only
 * then builds the presenter and the adapter, since both depend on what was read. reload then asks
 * the presenter to load, and onContactsLoaded, the ContactListView callback, replaces the rows and
 * sets the empty message. onCreateOptionsMenu connects the search box to presenter.search when the
 * section carries the SEARCH_BAR tag. The presenter, adapter and section are fields shared by all
 * these callbacks.
 */
package com.evdenia.sections.contacts.list;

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
import com.google.android.branddesign.ContactListPresenter;
import com.google.android.branddesign.ContactListView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Contact;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.Collections;
import java.util.List;

/**
 * Lists the contacts of the section passed as BUNDLE_KEY_CURRENT_SECTION, sorted, with an
 * optional search item. A tap opens the contact's detail.
 */
public class ContactListFragment extends BaseFragment implements ContactListView {
    private final String tag = "ContactListFragment";
    /**
     * Bound by ButterKnife in onCreateView and null before then.
     */
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    BaseActivity activity;
    private ContactListPresenter presenter = null;
    private ContactListAdapter adapter = null;
    private App app = null;
    private Section section = null;
    /**
     * Passed to the presenter; false unless the arguments set BUNDLE_KEY_IS_FAV_SECTION.
     */
    private boolean isFavSection = false;
    /**
     * Used as the title only when no section was passed; it is empty when the key is absent and
     * null when there were no arguments at all.
     */
    private String screenTitle = null;
    SearchView searchView;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new ContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and no search item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);

        // The search item comes from optionmenu_search; it is shown only for sections tagged
        // SEARCH_BAR and hidden otherwise.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (AppContainer.getInstance().getAppFlowHelper().hasSectionTag(section, "SEARCH_BAR")) {
            searchItem.setVisible(true);
            searchView = (SearchView) searchItem.getActionView();
            // Starts collapsed to its icon.
            searchView.setIconifiedByDefault(true);
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search reloads the full list.
                    reload();
                    return false;
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Searches as the text changes, from three characters on.
                    if (query != null && query.length() >= 3) {
                        presenter.search(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submit searches with a query of any length, unlike text changes, which
                    // wait for three characters.
                    searchView.clearFocus();
                    presenter.search(query);
                    return true;
                }
            });
        } else {
            searchItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);
        // Must run before the presenter is built, because the presenter takes section and
        // isFavSection.
        readArguments();
        presenter = new ContactListPresenter(activity, section, this, isFavSection);
        // The adapter has to exist before reload, because onContactsLoaded writes into it.
        setupRecyclerView();
        reload();

        // Without a section, null is passed as the background image URL.
        AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView, activity, section != null ? section.getBgImageUrl() : null);
        return rootView;
    }

    @Override
    public String getScreenTitle() {
        // Prefers the section's title and falls back to the BUNDLE_KEY_SCREEN_TITLE argument.
        return section != null ? section.getTitle() : screenTitle;
    }

    public void readArguments() {
        Bundle args = getArguments();
        // With no arguments, every field keeps its default, so section stays null and the
        // presenter receives null.
        if (args == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        app = args.getParcelable("BUNDLE_KEY_APP");
        section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        isFavSection = args.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false);
        screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // false turns native ads off in this list; MEDIUM is passed along as the ad type.
        adapter = new ContactListAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        adapter.setOnItemClickListener(new ContactListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Contact contact) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                presenter.openContact(app, section, contact);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void reload() {
        // Shows the pull-to-refresh spinner until onContactsLoaded turns it off.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        presenter.loadContacts();
    }

    @Override
    public void onContactsLoaded(List<Contact> contacts, boolean isSuccess) {
        activity.hideLoading();
        // Clearing before adding makes a reload or search replace the rows instead of appending to
        // them; a null list leaves the adapter empty.
        adapter.clearItems();
        if (contacts != null) {
            // Sorts the caller's list in place by Contact's natural order.
            Collections.sort(contacts);
            adapter.addItems(contacts);
        }
        adapter.attachRecyclerView(recyclerView);
        recyclerView.getSwipeToRefresh().setRefreshing(false);

        String message = null;
        // With no rows, isSuccess picks between the no-records text and the generic error text.
        if (adapter.getItemCount() == 0) {
            message = activity.getResources().getString(isSuccess ? R.string.no_records_found : R.string.something_went_wrong);
        }
        activity.showEmptyMessage(recyclerView, message);
    }
}
