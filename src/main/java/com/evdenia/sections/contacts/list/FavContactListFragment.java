/*
 * A liked-contacts screen built like the section list but without a section. The presenter is
 * created in favourite mode with a null section, and reload calls loadLikedContacts. onCreateView
 * reads the arguments, builds the presenter and adapter, starts a load, and registers a result
 * listener on the activity that can call reload. Each tap first looks up the contact's own section
 * in the database, then asks the presenter to open the contact.
 */
package com.evdenia.sections.contacts.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.google.android.branddesign.ContactListPresenter;
import com.google.android.branddesign.ContactListView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Contact;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

/**
 * Lists liked contacts from all sections. It reloads whenever a detail screen reports that a like
 * changed.
 */
public class FavContactListFragment extends BaseFragment implements ContactListView {
    private final String tag = "FavContactListFragment";
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    /**
     * Set from getActivity in onCreateView, so the host has to be a BaseActivity.
     */
    BaseActivity activity;
    private ContactListPresenter presenter = null;
    private ContactListAdapter adapter = null;
    private App app = null;
    /**
     * Appended to the liked prefix in getScreenTitle; empty when the argument is missing.
     */
    private String screenTitle = null;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new FavContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);
        readArguments();

        // No section: the list spans sections, and favourite mode opens the detail for a result.
        presenter = new ContactListPresenter(activity, null, this, true);
        // Setup comes before reload so that the adapter exists when results arrive.
        setupRecyclerView();
        reload();

        // The background is taken from the app, since there is no section.
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, activity, app);

        // Reloads only when the detail screen returns RESULT_OK with BUNDLE_KEY_REFRESH_FAV_PAGE
        // set, as ContactDetailFragment does after a like toggle.
        activity.addActivityResultListener(new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Any other result code, or a missing or false extra, leaves the list unchanged.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.getBooleanExtra("BUNDLE_KEY_REFRESH_FAV_PAGE", false)) {
                        reload();
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public String getScreenTitle() {
        // Joins the liked_ string and screenTitle; with an empty screenTitle, only the prefix
        // remains.
        return getString(R.string.liked_) + screenTitle;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        app = args.getParcelable("BUNDLE_KEY_APP");
        screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactListAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        adapter.setOnItemClickListener(new ContactListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Contact contact) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                // Liked contacts come from different sections, so each one's own is looked up.
                Section section = AppContainer.getInstance().getDatabase().getSectionByUuid(contact.getSectionUuid());
                // The looked-up section is passed on as it is, alongside the app read from the
                // arguments.
                presenter.openContact(app, section, contact);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void reload() {
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        // Fetches likes across all sections rather than one section's contacts.
        presenter.loadLikedContacts();
    }

    @Override
    public void onContactsLoaded(List<Contact> contacts, boolean isSuccess) {
        activity.hideLoading();
        // setItems replaces the rows in one call, and unlike the section list, the rows keep the
        // order the presenter gives.
        adapter.setItems(contacts);
        adapter.attachRecyclerView(recyclerView);
        recyclerView.getSwipeToRefresh().setRefreshing(false);

        String message = null;
        // Any empty result, failed or not, shows the same not-found text, because isSuccess is not
        // read here.
        if (adapter.getItemCount() == 0) {
            message = activity.getResources().getString(R.string.fav_contact_list_content_not_found);
        }
        activity.showEmptyMessage(recyclerView, message);
    }
}
