/*
 * Shows an app's social media links in a list and hands taps on them to AboutUsPresenter. On view
 * creation it reads the app and title from its arguments, builds the presenter and adapter, then
 * asks the presenter to load links for that app. The presenter answers through showLinks, which
 * fills the adapter or shows an error message. The app from the arguments is passed to loading, to
 * opening links and to the background.
 */
package com.evdenia.features.aboutus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.SocialMediaLink;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

public class AboutUsFragment extends BaseFragment implements AboutUsView {

    private final String logTag = AboutUsFragment.class.getSimpleName();

    private AboutUsPresenter presenter;

    BaseActivity activity;
    AboutUsAdapter adapter;

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    /**
     * Holds the last non-empty list given to showLinks and stays null until then.
     */
    List<SocialMediaLink> links = null;

    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;

    public AboutUsFragment() {
        // Required empty public constructor
    }

    public static AboutUsFragment newInstance() {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the opener's bundle (app, title), which newInstance() leaves out.
     */
    public static AboutUsFragment newInstance(Bundle args) {
        AboutUsFragment fragment = new AboutUsFragment();
        // A null bundle becomes an empty one, so loadArguments then reads defaults instead of
        // logging a missing bundle.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    private void setupRecyclerView() {
        RecyclerView.LayoutManager lm = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(lm);

        adapter = new AboutUsAdapter(activity, false, AdmobAdsModule.NativeAdType.ONE_MEDIUM_AD_AT_BOTTOM);
        // The listener reads presenter and app from the fragment's fields at tap time, so it uses
        // whatever they hold then.
        AboutUsAdapter.OnLinkClickListener listener = new AboutUsAdapter.OnLinkClickListener() {
            @Override
            public void onLinkClick(View anchorView, SocialMediaLink socialMediaLink) {
                presenter.openLink(anchorView, app, socialMediaLink);
            }
        };
        adapter.setListener(listener);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vRoot = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Order matters: activity and the bound recyclerView are used by setupRecyclerView,
        // loadArguments sets app before it goes to the presenter and the background, and
        // setupRecyclerView runs before fetchLinks because showLinks writes into its adapter.
        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, vRoot);
        loadArguments();
        presenter = new AboutUsPresenter(activity, this);
        setupRecyclerView();
        fetchLinks(false);
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(vRoot, activity, app);
        return vRoot;
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    public void loadArguments() {
        Bundle args = getArguments();
        if (null == args) {
            AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
            return;
        }
        // Keys missing from the bundle leave these fields null; only the screen title has a
        // fallback.
        app = args.getParcelable("BUNDLE_KEY_APP");
        menu = args.getParcelable("BUNDLE_KEY_MENU");
        section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "About Us (v2.0.38)");
    }

    public void fetchLinks(boolean isLoadMore) {
        presenter.loadLinks(app);
    }

    @Override
    public void showLinks(List<SocialMediaLink> _links) {
        this.activity.hideLoading();
        String em = null;
        // A null or empty list counts as a failure: an empty list, for example, sets em to
        // something_went_wrong, while a non-empty list leaves em null.
        if (null != _links && _links.size() > 0) {
            this.links = _links;
            adapter.setItems(this.links);

            adapter.attachRecyclerView(recyclerView);
            adapter.notifyDataSetChanged();
        }
        else {
            em = this.activity.getResources().getString(R.string.something_went_wrong);
        }

        // Runs on both paths, with the error string after a failure and with null after a
        // successful load.
        this.activity.showEmptyMessage(this.recyclerView, em);

    }

}
