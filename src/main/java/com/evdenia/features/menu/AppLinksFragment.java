package com.evdenia.features.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.d6;
import com.google.android.branddesign.h6;
import com.google.android.branddesign.ha;
import com.google.android.branddesign.i6;
import com.google.android.branddesign.pa;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.AppLink;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

public class AppLinksFragment extends pa implements d6 {

    private final String tag = "AppLinksFragment";
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    View rootView;
    AppLinksAdapter adapter;
    private h6 presenter;

    private AppPromotionPageType pageType;
    ha activity;

    public static AppLinksFragment newInstance(Bundle bundle) {
        AppLinksFragment fragment = new AppLinksFragment();
        fragment.R1(bundle);
        return fragment;
    }

    @Override
    public void I0(Bundle savedInstanceState) {
        super.I0(savedInstanceState);
        T1(true);
    }

    /**
     * Order matters here. activity must be set before the presenter and adapter use it.
     * readArguments must run before h6 is built, because pageType is passed in.
     */
    @Override
    public View M0(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_list, parent, false);
        activity = (ha) H();
        ButterKnife.bind(this, rootView);
        readArguments();
        presenter = new h6(activity, this, pageType);
        // The adapter is created before presenter.e(), so items handed to b() find an adapter to
        // fill.
        setupAdapter();
        presenter.e();
        // The refresh spinner stays on until b() turns it off.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        i6.e().b().u(rootView, activity, app);
        return rootView;
    }

    private void setupAdapter() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AppLinksAdapter(activity, false, AdmobAdsModule.NativeAdType.SMALL);
        adapter.setOnAppLinkClickListener(new AppLinksAdapter.OnAppLinkClickListener() {
            @Override
            public void onItemClick(View v, AppLink appLink) {
                i6.e().i().j(v, 5);
                presenter.d(app, appLink);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void b(List<? extends AppLink> items) {
        activity.M();
        if (items != null && items.size() > 0) {
            adapter.z(items);
            adapter.I(recyclerView);
        }
        recyclerView.getSwipeToRefresh().setRefreshing(false);
        activity.R(recyclerView, adapter.e() == 0 ? activity.getResources().getString(R.string.something_went_wrong) : null);
    }

    @Override
    public String g2() {
        // pageType stays null if the arguments were missing or lacked "AppPromotionPageType", and
        // this call then throws.
        return pageType.getValue();
    }

    public void readArguments() {
        Bundle b = L();
        if (b == null) {
            i6.e().f().a(tag, "Bundle is null");
            return;
        }
        app = b.getParcelable("BUNDLE_KEY_APP");
        menu = b.getParcelable("BUNDLE_KEY_MENU");
        section = b.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        // A missing title becomes an empty string, not null.
        screenTitle = b.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        String s = b.getString("AppPromotionPageType");
        if (s != null) {
            pageType = AppPromotionPageType.getValue(s);
        }
    }
}
