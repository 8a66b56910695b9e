package com.evdenia.sections.quotes.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareHelper;
import com.google.android.branddesign.TextPayload;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

/**
 * Lists liked quotes. Any like change or swipe reloads the whole list through the presenter, and
 * results arrive in showQuotes().
 */
public class FavQuotesListFragment extends BaseFragment implements QuotesListView {

    BaseActivity hostActivity;
    private final String tag = "FavQuotesListFragment";
    /**
     * Registered in onCreateView. Its result handler only reads the result code.
     */
    ActivityResultLauncher<Intent> shareLauncher = null;


    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;

    private QuotesListPresenter presenter = null;
    private QuotesListAdapter adapter = null;
    private App app = null;
    private Section section = null;
    private String screenTitle = null;

    public FavQuotesListFragment() {
    }

    public static Fragment newInstance(Bundle b) {
        Fragment f = new FavQuotesListFragment();
        f.setArguments(b);
        return f;
    }


    private void readArguments() {
        Bundle b = this.getArguments();
        if (b == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }

        this.app = b.getParcelable("BUNDLE_KEY_APP");
        this.section = b.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        this.screenTitle = b.getString("BUNDLE_KEY_SCREEN_TITLE", "");

    }

    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        // Native ads are off, a medium native ad type is used, and showAddFav is true so each
        // row shows the like toggle.
        adapter = new QuotesListAdapter(hostActivity,false, AdmobAdsModule.NativeAdType.MEDIUM,true);
        adapter.setListener(new QuotesListAdapter.OnQuoteActionListener() {

            @Override
            public void onAddFavClicked(View v, Quote quote, int pos) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(v, 5);
                // The list reloads in onLikeChanged, once the like is stored.
                presenter.addFavorite(quote, pos);
            }

            @Override
            public void onShareClicked(View v, Quote quote) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(v, 5);
                AppContainer.getInstance().getAnalytics().logEvent(hostActivity, "Quotes->share", "Id=" + quote.getUuid());
                presenter.share(app, quote);
            }

            @Override
            public void onCopyClicked(View v, Quote quote) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(v, 5);
                ShareHelper.copyText(hostActivity, app, quote.getContent());
            }

            @Override
            public void onShareAsImageClicked(View v, Quote quote, TextView TextView_quote) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(v, 5);
                AppContainer.getInstance().getAnalytics().logEvent(hostActivity, "Quotes->share as image", "Id=" + quote.getUuid());

                // The section title comes from a lookup by the quote's section uuid. The image
                // share is built from the quote's plain text and goes out through shareLauncher. An
                // unknown section leaves the title to the editor's default.
                Section quoteSection = AppContainer.getInstance().getDatabase().getSectionByUuid(quote.getSectionUuid());
                TextPayload payload = new TextPayload();
                payload.setType(TextPayload.TYPE_TEXT);
                payload.setText(ShareHelper.formatContent(quote.getContent()).toString());
                Router.getInstance().openTextEditor(hostActivity, app, quoteSection != null ? quoteSection.getTitle() : null, payload, shareLauncher);

            }


        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quotes_list, container, false);
        this.hostActivity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);
        readArguments();
        // Unlike the detail screen, the presenter gets no section here.
        presenter = new QuotesListPresenter(hostActivity, null, this, true);
        // Registration happens in onCreateView, before the fragment starts, as the Activity Result
        // API requires.
        shareLauncher = registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                result.getResultCode();
            }
        });

        setupRecyclerView();

        refresh(false);

        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView,hostActivity,app);

        return rootView;
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.liked_) + this.screenTitle;
    }

    @Override
    public void onLikeChanged(boolean liked, int pos) {
        refresh(false);
    }


    public void refresh(boolean showLoader) {
        // The spinner turns on here and is turned off only in showQuotes().
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        presenter.loadQuotes();
    }

    @Override
    public void showQuotes(List<Quote> quotes, boolean isSearch) {
        hostActivity.hideLoading();
        // Cleared first, so each reload replaces the rows instead of adding to them.
        adapter.clearItems();
        if ((quotes != null) && (quotes.size() > 0)) {
            adapter.addItems(quotes);
        }

        adapter.attachRecyclerView(recyclerView);
        adapter.notifyDataSetChanged();

        recyclerView.getSwipeToRefresh().setRefreshing(false);
        // When getItemCount() reports 0, the not-found message is shown. Otherwise null clears
        // any earlier message.
        if (adapter.getItemCount() == 0) {
            hostActivity.showEmptyMessage(recyclerView, hostActivity.getResources().getString(R.string.fav_quote_list_content_not_found));
        } else {
            hostActivity.showEmptyMessage(recyclerView, null);
        }
    }
}
