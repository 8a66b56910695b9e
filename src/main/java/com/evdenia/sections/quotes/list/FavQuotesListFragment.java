package com.evdenia.sections.quotes.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.ha;
import com.google.android.branddesign.i6;
import com.google.android.branddesign.n1;
import com.google.android.branddesign.o1;
import com.google.android.branddesign.o51;
import com.google.android.branddesign.pa;
import com.google.android.branddesign.qq1;
import com.google.android.branddesign.r1;
import com.google.android.branddesign.rd1;
import com.google.android.branddesign.s1;
import com.google.android.branddesign.u51;
import com.google.android.branddesign.xx1;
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
 * results arrive in z().
 */
public class FavQuotesListFragment extends pa implements o51 {

    ha hostActivity;
    private final String tag = "FavQuotesListFragment";
    /**
     * Registered in onCreateView. Its result handler only calls b() on the returned result.
     */
    s1<Intent> shareLauncher = null;


    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;

    private u51 presenter = null;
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
            i6.e().f().a(tag, "Bundle is null");
            return;
        }

        this.app = b.getParcelable("BUNDLE_KEY_APP");
        this.section = b.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        this.screenTitle = b.getString("BUNDLE_KEY_SCREEN_TITLE", "");

    }

    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        // There is no loader row, a medium native ad type is used, and showAddFav is true so each
        // row shows the like toggle.
        adapter = new QuotesListAdapter(hostActivity,false, AdmobAdsModule.NativeAdType.MEDIUM,true);
        adapter.setListener(new QuotesListAdapter.OnQuoteActionListener() {

            @Override
            public void onAddFavClicked(View v, Quote quote, int pos) {
                i6.e().i().j(v, 5);
                presenter.a(quote, pos);
                // Reload right after toggling, so the list matches the presenter's current liked
                // set.
                refresh(false);
            }

            @Override
            public void onShareClicked(View v, Quote quote) {
                i6.e().i().j(v, 5);
                i6.e().d().a(hostActivity, "Quotes->share", "Id=" + quote.getUuid());
                presenter.b(app, quote);
            }

            @Override
            public void onCopyClicked(View v, Quote quote) {
                i6.e().i().j(v, 5);
                xx1.c(hostActivity, app, quote.getContent());
            }

            @Override
            public void onShareAsImageClicked(View v, Quote quote, TextView TextView_quote) {
                i6.e().i().j(v, 5);
                i6.e().d().a(hostActivity, "Quotes->share as image", "Id=" + quote.getUuid());

                // The section title comes from a lookup by the quote's section uuid. The image
                // share is built from the quote's plain text and goes out through shareLauncher.
                Section sct = i6.e().c().p0(quote.getSectionUuid());
                qq1 p = new qq1();
                p.u(102);
                p.y(xx1.b(quote.getContent()).toString());
                rd1.x().p1(hostActivity, app, sct.getTitle(), p, shareLauncher);

            }


        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quotes_list, container, false);
        this.hostActivity = (ha) getActivity();
        ButterKnife.bind(this, rootView);
        readArguments();
        // Unlike the detail screen, the presenter gets no section here.
        presenter = new u51(hostActivity, null, this, true);
        // Registration happens in onCreateView, before the fragment starts, as the Activity Result
        // API requires.
        shareLauncher = registerForActivityResult(new r1(), new o1<n1>() {
            @Override
            public void a(n1 result) {
                result.b();
            }
        });

        setupRecyclerView();

        refresh(false);

        i6.e().b().u(rootView,hostActivity,app);

        return rootView;
    }

    @Override
    public String g2() {
        return getString(R.string.liked_) + this.screenTitle;
    }

    @Override
    public void l(boolean liked, int pos) {
        refresh(false);
    }


    public void refresh(boolean showLoader) {
        // The spinner turns on here and is turned off only in z().
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        presenter.o();
    }

    @Override
    public void z(List<Quote> quotes, boolean paginate) {
        hostActivity.M();
        if ((quotes != null) && (quotes.size() > 0)) {
            adapter.z(quotes);
        } else {
            adapter.A();
        }

        adapter.I(recyclerView);
        adapter.j();

        recyclerView.getSwipeToRefresh().setRefreshing(false);
        // When e() reports 0, the not-found message is shown. Otherwise null clears any earlier
        // message.
        if (adapter.e() == 0) {
            hostActivity.R(recyclerView, hostActivity.getResources().getString(R.string.fav_quote_list_content_not_found));
        } else {
            hostActivity.R(recyclerView, null);
        }
    }
}
