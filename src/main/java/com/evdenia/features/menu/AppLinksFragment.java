/*
 * Shows the app links for one promotion page type and hands taps on them to the presenter.
 * onCreateView reads the arguments and builds the presenter with the page type. It then sets up
 * the list and adapter and asks the presenter to load. Results come back through showAppLinks,
 * which replaces the rows, stops the refresh spinner and shows an error text when no rows arrived.
 * The App from the arguments sets the background and travels with every tapped link.
 */
package com.evdenia.features.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.AppLink;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

public class AppLinksFragment extends BaseFragment implements AppLinksView {

    private final String tag = "AppLinksFragment";
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    View rootView;
    AppLinksAdapter adapter;
    private AppLinksPresenter presenter;

    /**
     * Stays null when the arguments carry no AppPromotionPageType string; it is passed to the
     * presenter and read by getScreenTitle.
     */
    private AppPromotionPageType pageType;
    BaseActivity activity;

    public static AppLinksFragment newInstance(Bundle bundle) {
        AppLinksFragment fragment = new AppLinksFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Order matters here. activity must be set before the presenter and adapter use it.
     * readArguments must run before the presenter is built, because pageType is passed in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_list, parent, false);
        // The cast requires the host to be a BaseActivity, or a ClassCastException is thrown here.
        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);
        readArguments();
        presenter = new AppLinksPresenter(activity, this, pageType);
        // The adapter is created before presenter.loadAppLinks(), so items handed to
        // showAppLinks() find an adapter to fill.
        setupAdapter();
        presenter.loadAppLinks();
        // The refresh spinner stays on until showAppLinks() turns it off.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        // app is whatever readArguments stored, which is null when there were no arguments.
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, activity, app);
        return rootView;
    }

    private void setupAdapter() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The base adapter is given isAdSupported false and the SMALL native ad type.
        adapter = new AppLinksAdapter(activity, false, AdmobAdsModule.NativeAdType.SMALL);
        adapter.setOnAppLinkClickListener(new AppLinksAdapter.OnAppLinkClickListener() {
            @Override
            public void onItemClick(View v, AppLink appLink) {
                // Plays the click effect on the tapped row, then hands the link to the presenter
                // with the App read from the arguments.
                AppContainer.getInstance().getCommonUtils().performClickEffect(v, 5);
                presenter.onAppLinkClick(app, appLink);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAppLinks(List<? extends AppLink> items) {
        // The loading indicator is hidden on every delivery, including a null or empty one.
        activity.hideLoading();
        // Each delivery replaces the rows, so a second load does not duplicate them.
        adapter.clearItems();
        // A null or empty list leaves the adapter empty, which makes the error text appear below.
        if (items != null && items.size() > 0) {
            adapter.addItems(items);
        }
        adapter.attachRecyclerView(recyclerView);
        recyclerView.getSwipeToRefresh().setRefreshing(false);
        // The message depends on the count after the fill: with null items the count is 0 and
        // something_went_wrong is shown; with three items the count is 3 and null is passed.
        activity.showEmptyMessage(recyclerView, adapter.getItemCount() == 0 ? activity.getResources().getString(R.string.something_went_wrong) : null);
    }

    @Override
    public String getScreenTitle() {
        // Needs pageType, which is still null if the arguments had no page type string;
        // screenTitle is not consulted.
        return pageType.getValue();
    }

    /**
     * With no arguments, app, menu, section, screenTitle and pageType all keep their null defaults
     * and the missing bundle is only logged.
     */
    public void readArguments() {
        Bundle b = getArguments();
        if (b == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        app = b.getParcelable("BUNDLE_KEY_APP");
        menu = b.getParcelable("BUNDLE_KEY_MENU");
        section = b.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        // A missing title becomes the empty string rather than null.
        screenTitle = b.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        String s = b.getString("AppPromotionPageType");
        if (s != null) {
            // The stored string is turned back into the page type here.
            pageType = AppPromotionPageType.getValue(s);
        }
    }
}
