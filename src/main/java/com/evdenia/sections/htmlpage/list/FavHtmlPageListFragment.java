/*
 * Lists the pages the user has liked, across sections, in a pull-to-refresh list with native ads.
 * onCreateView reads the arguments, builds a presenter with no section, sets up the adapter and
 * starts a load with reload; onItemsLoaded then refills the rows. Tapping a row looks up that
 * page's own section before opening it. The fragment also listens for activity results and reloads
 * when one asks the favourites list to refresh, as the detail screen's like toggle does.
 */
package com.evdenia.sections.htmlpage.list;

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
import com.google.android.branddesign.HtmlPageListPresenter;
import com.google.android.branddesign.HtmlPageListView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

public class FavHtmlPageListFragment extends BaseFragment implements HtmlPageListView {
    private final String logTag = "FavHtmlPageListFragment";
    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;
    BaseActivity activity;
    private HtmlPageListPresenter presenter = null;
    private HtmlPageListCursorAdapter adapter = null;
    private App app = null;
    private Section section = null;
    private String screenTitle = null;

    public FavHtmlPageListFragment() {
    }

    public static Fragment newInstance(Bundle params) {
        Fragment fragment = new FavHtmlPageListFragment();
        fragment.setArguments(params);
        return fragment;
    }

    private void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
            return;
        }

        this.app = arguments.getParcelable("BUNDLE_KEY_APP");
        this.section = arguments.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        this.screenTitle = arguments.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    private void setupRecyclerView() {
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The true flag asks BaseListAdapter for medium native ads, unlike the full page list.
        adapter = new HtmlPageListCursorAdapter(activity, true, AdmobAdsModule.NativeAdType.MEDIUM);
        adapter.setOnItemClickListener(new HtmlPageListCursorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, HtmlTemplatePage htmlPage) {
                //get related section
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                // The presenter here has no section, so each page's section is read from the
                // database by its sectionUuid.
                final Section section = AppContainer.getInstance().getDatabase().getSectionByUuid(htmlPage.getSectionUuid());
                presenter.openHtmlPage(app, section, htmlPage);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quotes_list, container, false);

        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);

        readArguments();

        // Passes no section and a true flag, the opposite of the full page list, which passes its
        // section and false.
        presenter = new HtmlPageListPresenter(activity, null, this, true);
        setupRecyclerView();
        reload(false);

        //call background functions
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, activity, app);

        // Liking or unliking on a detail screen can change this list, so a RESULT_OK carrying
        // BUNDLE_KEY_REFRESH_FAV_PAGE = true triggers a reload; any other result is ignored.
        activity.addActivityResultListener(new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent responseIntent = result.getData();
                    if (responseIntent != null) {
                        final boolean refreshFavPage = responseIntent.getBooleanExtra("BUNDLE_KEY_REFRESH_FAV_PAGE", false);
                        if (refreshFavPage) {
                            reload(false);
                        }
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public String getScreenTitle() {
        // For example, a screenTitle of Poems gives the liked_ text followed directly by Poems.
        return getString(R.string.liked_) + screenTitle;
    }

    @Override
    public void onItemsLoaded(List<HtmlTemplatePage> htmlPageList, boolean isSuccess) {
        // The activity's loading indicator is hidden before the rows change.
        activity.hideLoading();

        // Old rows are cleared first, so a reload replaces the list instead of adding to it.
        adapter.clearItems();
        if (htmlPageList != null && htmlPageList.size() > 0) {
            adapter.addItems(htmlPageList);
            adapter.attachRecyclerView(recyclerView);
        } else {
            // With nothing to add, the adapter is only told that its data changed, so the cleared
            // rows disappear.
            adapter.notifyDataSetChanged();
        }
        //default
        String emptyTextMessage = null;
        // The not-found text is used only when adapter.getItemCount() is zero; otherwise null is passed.
        if (adapter.getItemCount() == 0) {
            emptyTextMessage = activity.getResources().getString(R.string.fav_htmltemplatepages_list_content_not_found);
        }
        activity.showEmptyMessage(recyclerView, emptyTextMessage);

        // Stops the spinner that reload turned on, whether or not items came back.
        recyclerView.getSwipeToRefresh().setRefreshing(false);
    }

    public void reload(boolean uiBlocking) {
        // The spinner starts before the request, and onItemsLoaded stops it.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        presenter.loadLikedPages();
    }
}
