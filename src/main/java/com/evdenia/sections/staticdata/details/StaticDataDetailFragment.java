/*
 * Shows one StaticData item as HTML text with favorite, copy and share buttons, and a reload menu
 * action. onCreateView reads the arguments into fields, binds the views, wires the buttons and
 * then builds the presenter from the section and item it read. An item that already carries a
 * property map is drawn at once; otherwise reload asks the presenter to load it, and the presenter
 * returns it through onStaticDataLoaded. Both paths end in displayQuote, which renders the
 * presenter's HTML and sets the favorite icon.
 */
package com.evdenia.sections.staticdata.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.StaticDataDetailPresenter;
import com.google.android.branddesign.StaticDataDetailView;
import com.google.android.branddesign.ShareHelper;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.luxuryphotoframes.R;

public class StaticDataDetailFragment extends BaseFragment implements StaticDataDetailView {
    private final String tag = "StaticDataDetailFragment";
    BaseActivity activity;
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;
    private boolean isFavSection = false;
    /**
     * The item on screen starts as the argument item and is replaced by each item passed to
     * onStaticDataLoaded, so later clicks and reloads use the loaded copy.
     */
    private StaticData staticData = null;
    private StaticDataDetailPresenter presenter;

    public static StaticDataDetailFragment newInstance(Bundle args) {
        StaticDataDetailFragment fragment = new StaticDataDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the first of the item's title, the argument title and the section title. Only a null
     * field moves the choice on, so a present item with a null title yields null, and an empty
     * argument title yields "".
     */
    @Override
    public String getScreenTitle() {
        String title = "";
        if (staticData != null) {
            title = staticData.getTitle();
        } else if (screenTitle != null) {
            title = screenTitle;
        } else if (section != null && section.getTitle() != null) {
            title = section.getTitle();
        }
        return title;
    }

    @BindView(R.id.TextView_quote)
    TextView TextView_quote;

    @BindView(R.id.addFavBtn)
    FloatingActionButton addFavBtn;
    @BindView(R.id.copyBtn)
    FloatingActionButton copyBtn;
    @BindView(R.id.shareBtn)
    FloatingActionButton shareBtn;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_share, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_staticdata_details, container, false);
        this.activity = (BaseActivity) getActivity();
        // Must run before setupButtons and the presenter, which read the section, isFavSection and
        // staticData fields it fills. The ButterKnife bind after it must come before setupButtons,
        // which uses the buttons.
        this.loadArguments();
        ButterKnife.bind(this, rootView);
        setupButtons();
        // The presenter is built after the listeners are set. That works because the listeners
        // touch presenter only when clicked.
        presenter = new StaticDataDetailPresenter(activity, section, this, staticData);
        // A property map means the item can be rendered now. With no item at all, reload returns
        // at once and the text stays empty.
        if (staticData != null && staticData.getPropertyMap() != null) {
            displayQuote();
        } else {
            reload();
        }
        // Without a section argument the section colour is used.
        AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView, this.activity, section != null ? section.getBgImageUrl() : null);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reload) {
            reload();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Arguments are set by newInstance. Missing keys leave the fields null, except screenTitle
     * ("") and isFavSection (false).
     */
    public void loadArguments() {
        Bundle args = this.getArguments();
        // Without arguments, every field keeps its initial value: null, or false for isFavSection.
        if (args == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        this.app = args.getParcelable("BUNDLE_KEY_APP");
        this.menu = args.getParcelable("BUNDLE_KEY_MENU");
        this.section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        this.screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        this.isFavSection = args.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false);
        this.staticData = args.getParcelable("BUNDLE_KEY_SELECTED_ITEM");
    }

    public void reload() {
        // With no item there is nothing to load. The presenter answers through onStaticDataLoaded.
        if (staticData == null) {
            return;
        }
        presenter.loadData(staticData);
    }

    private void setupButtons() {
        // The favorite button is wired when showing a favorites section or when likes are enabled
        // for this section; otherwise it is removed from the layout with GONE.
        if (isFavSection || AppContainer.getInstance().getAppFlowHelper().isLikeEnabled(activity, section)) {
            addFavBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (staticData != null) {
                        AppContainer.getInstance().getCommonUtils().performClickEffect(addFavBtn, 5);
                        presenter.addFavorite(staticData);
                        // Sets the hosting activity's result to RESULT_OK with
                        // BUNDLE_KEY_REFRESH_FAV_PAGE true. FavStaticDataListFragment reloads its
                        // list when it receives exactly that result.
                        Intent intent = new Intent();
                        intent.putExtra("BUNDLE_KEY_REFRESH_FAV_PAGE", true);
                        activity.setResult(Activity.RESULT_OK, intent);
                        // The icon follows the favorite state the presenter reports after the add.
                        // addFavorite toggles it and writes it before returning.
                        setFavorite(presenter.isFavorite(staticData.getId()));
                    }
                }
            });
        } else {
            addFavBtn.setVisibility(View.GONE);
        }

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staticData != null) {
                    AppContainer.getInstance().getCommonUtils().performClickEffect(copyBtn, 5);
                    // The presenter builds the copy text, and the same text goes to analytics and
                    // then to the clipboard helper.
                    String text = presenter.getCopyText(staticData);
                    AppContainer.getInstance().getAnalytics().logEvent(activity, "StaticData->copy", text);
                    ShareHelper.copyText(activity, app, text);
                }
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staticData != null) {
                    AppContainer.getInstance().getCommonUtils().performClickEffect(shareBtn, 5);
                    // Share follows the copy path, but the presenter both builds the text and
                    // performs the share.
                    String text = presenter.getShareText(staticData);
                    AppContainer.getInstance().getAnalytics().logEvent(activity, "StaticData->share", text);
                    presenter.shareStaticData(app, staticData, text);
                }
            }
        });

    }

    private void displayQuote() {
        // This is the same check as in onCreateView, so a loaded item without a property map
        // leaves the previous text and icon in place.
        if (staticData == null || staticData.getPropertyMap() == null) {
            return;
        }
        String html = presenter.getHtml(staticData);
        // Html.fromHtml with a mode flag exists from API 24. Compact mode separates block elements
        // with single line breaks, while older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TextView_quote.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            TextView_quote.setText(Html.fromHtml(html));
        }
        setFavorite(presenter.isFavorite(staticData.getId()));
    }

    @Override
    public void onStaticDataLoaded(StaticData staticData) {
        activity.hideLoading();
        this.staticData = staticData;
        displayQuote();
    }

    @Override
    public void setFavorite(boolean favorite) {
        if (favorite) {
            addFavBtn.setImageResource(R.drawable.ic_action_favorite_liked);
        } else {
            addFavBtn.setImageResource(R.drawable.ic_action_favorite);
        }
    }
}
