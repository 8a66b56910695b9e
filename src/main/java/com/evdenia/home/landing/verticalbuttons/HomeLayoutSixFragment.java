/*
 * Builds a home screen from menus loaded by a MenuPresenter. onCreateView reads the app from the
 * arguments, binds two panels and asks the presenter for the app's menus, and onMenusLoaded
 * receives the result. Menus whose uuid is in topButtonUuids, plus a set of locally created
 * entries, become square buttons in a three-column TableLayout; all other menus become rows in a
 * vertical LinearLayout. Taps on local entries go to Router or the app-flow helper, and taps on
 * loaded menus go to presenter.onMenuClick. When the app has the SEARCH_BAR tag, an action-bar
 * SearchView runs presenter searches and reloads the full menus when it closes.
 */
package com.evdenia.home.landing.verticalbuttons;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.MenuListView;
import com.google.android.branddesign.MenuPresenter;
import com.google.android.branddesign.Router;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.features.menu.AppPromotionPageType;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeLayoutSixFragment extends BaseFragment implements MenuListView {

    /**
     * Tag passed to the container's logger, used only when the fragment has no arguments.
     */
    private final String logTag = "HomeLayoutSixFragment";

    /**
     * Filled by ButterKnife.bind in onCreateView; holds the grid of top buttons, with one TableRow
     * for every three buttons.
     */
    @BindView(R.id.mainPanelButtons)
    TableLayout mainPanelButtons;

    /**
     * Filled by ButterKnife.bind; holds one inflated list row per menu that did not become a top
     * button.
     */
    @BindView(R.id.mainPanelMenus)
    LinearLayout mainPanelMenus;

    /**
     * Host activity, stored during onCreateView of the fragment.
     */
    BaseActivity activity;
    /**
     * Root of the inflated layout; its context is used to inflate, size and resolve URLs for every
     * child view, so populateMenus can run only after onCreateView.
     */
    View rootView;
    /**
     * Created in onCreateView after the arguments are read; it loads and searches menus and
     * handles clicks on loaded menus that have no local action.
     */
    private MenuPresenter presenter;

    /**
     * Set only when the SEARCH_BAR tag shows the search item; the submit listener reads it to
     * clear focus.
     */
    SearchView searchView;

    /**
     * Uuids that mark a loaded menu as a top button rather than a list row; the non-uuid keys
     * match local entries that onMenusLoaded adds, so a loaded menu carrying one of those keys is
     * replaced by the local entry.
     */
    List<String> topButtonUuids = Arrays.asList(
            "14446a04-946c-11eb-ab7d-005056910262",
            "17ae5ff8-946d-11eb-ab7d-005056910262",
            "58d86286-9471-11eb-ab7d-005056910262",
            "c3abbe56-96af-11ed-a1eb-0242ac120002",
            "7bcdee0c-96b3-11ed-a1eb-0242ac120002",
            "3b905a58-9f48-11ed-a8fc-0242ac120002",
            "myFavMenu",
            "shareAppMenu",
            "moreAppMenu",
            "settingMenu",
            "rateUsMenu",
            "buyMeACoffeeMenu"
    );
    /**
     * Keyed by uuid and kept in insertion order, so buttons show the sorted loaded menus first and
     * then the local entries; putting a key that is already present replaces the value but keeps
     * the earlier position.
     */
    Map<String, Menu> topButtonMenus = new LinkedHashMap<>();

    List<Menu> listMenus = new ArrayList<>();

    /**
     * Null until readArguments finds a bundle; loadMenus, the tag checks and every click handler
     * read it.
     */
    private App app = null;
    private Section section = null;
    private String screenTitle = null;

    /**
     * The bundle becomes the fragment arguments that readArguments reads in onCreateView.
     */
    public static HomeLayoutSixFragment newInstance(final Bundle bundle) {
        HomeLayoutSixFragment fragment = new HomeLayoutSixFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the app, current section and title from the arguments; with no bundle it only logs and
     * leaves all three null.
     */
    private void readArguments() {
        Bundle bundle = getArguments();

        if (bundle == null) {
            AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
            return;
        }

        app = bundle.getParcelable("BUNDLE_KEY_APP");
        section = (Section) bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        // A missing key gives an empty title rather than null.
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    private void initViews() {
    }

    /**
     * Builds views for both panels from topButtonMenus and listMenus and appends them to whatever
     * the panels already hold, which is why onMenusLoaded empties the panels first.
     */
    private void populateMenus() {

        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        if (this.topButtonMenus != null && this.topButtonMenus.size() > 0) {

            TableRow tableRow = null;
            int count = 0;

            for (final Menu menuItem : this.topButtonMenus.values()) {
                // Inflated with a null parent, so it gets no layout params from a parent; they are
                // set explicitly below.
                View buttonView = inflater.inflate(R.layout.home_button_view, null);

                ImageView logoImage = (ImageView) buttonView.findViewById(R.id.imgToolIcon);
                TextView titleView = (TextView) buttonView.findViewById(R.id.txtTool);

                // A button loads a remote logo when getFullUrl returns a URL; otherwise a local
                // entry gets a built-in icon chosen by uuid, and any other uuid keeps the layout's
                // default image.
                String logo = AppContainer.getInstance().getCommonUtils().getFullUrl(rootView.getContext(), menuItem.getLogo());
                if (logo != null) {
                    // Glide runs only when the helper returns a non-null context for the activity;
                    // otherwise the image is left unset.
                    Context glideSafeContext = AppContainer.getInstance().getAppFlowHelper().getSafeContext(this.activity);
                    if (glideSafeContext != null) {
                        Glide.with(glideSafeContext).load(logo)
                                .placeholder(R.drawable.progress_animation)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(logoImage);
                    }
                } else {
                    if (menuItem.getUuid().equals("moreAppMenu")) {
                        logoImage.setImageResource(R.drawable.ic_apps);
                    } else if (menuItem.getUuid().equals("shareAppMenu")) {
                        logoImage.setImageResource(R.drawable.ic_share);
                    } else if (menuItem.getUuid().equals("myFavMenu")) {
                        logoImage.setImageResource(R.drawable.ic_fav_section_default_logo);
                    } else if (menuItem.getUuid().equals("buyMeACoffeeMenu")) {
                        logoImage.setImageResource(R.drawable.ic_coffee);
                    } else if (menuItem.getUuid().equals("rateUsMenu")) {
                        logoImage.setImageResource(android.R.drawable.star_big_on);
                    } else if (menuItem.getUuid().equals("settingMenu")) {
                        logoImage.setImageResource(R.drawable.ic_settings);
                    } else if (menuItem.getUuid().equals("promotedAppsMenu")) {

                        logoImage.setImageResource(R.drawable.ic_action_name);
                    }
                }
                titleView.setText(menuItem.getTitle());

                // Each button is a 120 dp square; the margins are 10 raw pixels, not dp.
                int buttonSize = AppContainer.getInstance().getAppFlowHelper().dpToPx(120, rootView.getContext());
                TableRow.LayoutParams lp = new TableRow.LayoutParams(buttonSize, buttonSize);
                lp.setMargins(10, 10, 10, 10);
                buttonView.setLayoutParams(lp);

                // it will return zero for 1st time and 1st row will be initlized.
                if (count % 3 == 0) {
                    tableRow = new TableRow(rootView.getContext());
                    TableLayout.LayoutParams tableRowlayoutParams = new TableLayout.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    mainPanelButtons.addView(tableRow, tableRowlayoutParams);
                }
                count++;


                buttonView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Each local uuid maps to a fixed action; every loaded menu falls through
                        // to the presenter.
                        if (menuItem.getUuid().equals("moreAppMenu")) {
                            Router.getInstance().openAppLinks(activity, app, AppPromotionPageType.ALL);
                        } else if (menuItem.getUuid().equals("shareAppMenu")) {
                            AppContainer.getInstance().getAppFlowHelper().shareApp(activity, app, false);
                        } else if (menuItem.getUuid().equals("myFavMenu")) {
                            Router.getInstance().openFavourites(activity, app);
                        } else if (menuItem.getUuid().equals("buyMeACoffeeMenu")) {
                            Router.getInstance().openBuyMeACoffee(activity, app);
                        } else if (menuItem.getUuid().equals("rateUsMenu")) {
                            Router.getInstance().rateApp(activity);
                        } else if (menuItem.getUuid().equals("settingMenu")) {
                            Router.getInstance().openSettings(activity, app, null);
                        } else if (menuItem.getUuid().equals("promotedAppsMenu")) {
                            Router.getInstance().openAppLinks(activity, app, AppPromotionPageType.PROMOTED);
                        } else {
                            presenter.onMenuClick(v, app, menuItem);
                        }
                    }
                });

                // tableRow is never null here, because the first pass (count 0) always creates it.
                tableRow.addView(buttonView);

            }

        }

        if (this.listMenus != null && this.listMenus.size() > 0) {

            for (final Menu menu : this.listMenus) {
                View menuItem = inflater.inflate(R.layout.menus_list_item, null);

                ImageView logoImage = (ImageView) menuItem.findViewById(R.id.ImageView_logo);
                TextView titleView = (TextView) menuItem.findViewById(R.id.TextView_title);

                // A list row loads a logo only for a non-empty logo path; unlike the buttons it
                // has no fallback icon, and its image is cropped to fill the view.
                if (menu.getLogo() != null && menu.getLogo().length() > 0) {
                    String logo = AppContainer.getInstance().getCommonUtils().getFullUrl(rootView.getContext(), menu.getLogo());
                    if (logo != null) {
                        Context glideSafeContext = AppContainer.getInstance().getAppFlowHelper().getSafeContext(this.activity);
                        if (glideSafeContext != null) {
                            Glide.with(glideSafeContext).load(logo)
                                    .placeholder(R.drawable.progress_animation)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(logoImage);
                        }
                    }
                }
                titleView.setText(menu.getTitle());

                menuItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        presenter.onMenuClick(v, app, menu);
                    }
                });

                mainPanelMenus.addView(menuItem);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        MenuItem mi = menu.findItem(R.id.action_search);
        // The search listeners are attached only when the tag is present; otherwise the item is
        // just hidden.
        if (AppContainer.getInstance().getAppFlowHelper().hasAppTag(app, "SEARCH_BAR")) {
            // show search button
            mi.setVisible(true);

            searchView = (SearchView) mi.getActionView();

            searchView.setIconifiedByDefault(true);
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    // search view closed, reload menus.
                    presenter.loadMenus(app.getUuid());
                    // Returning false lets the SearchView keep its default close behaviour after
                    // the reload.
                    return false;
                }
            });

            //Apply the query handler to the search widget
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Clearing focus on submit hides the keyboard before the presenter searches.
                    searchView.clearFocus();
                    presenter.searchMenus(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Text changes search only from three characters on: "ab" sends nothing, while
                    // "abc" searches.
                    if (query != null && query.length() >= 3) {
                        presenter.searchMenus(query);
                    }
                    return true;
                }
            });
        } else {
            mi.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_layout_six, container, false);

        // The activity must be set before the presenter is created, because the presenter and the
        // click handlers use it.
        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);

        readArguments();

        this.presenter = new MenuPresenter(activity, this);

        initViews();

        // Depends on readArguments having set app; the result arrives in onMenusLoaded.
        this.presenter.loadMenus(app.getUuid());

        // Applies the app-specific background to the freshly inflated root.
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, activity, app);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(android.view.Menu menu) {
        // The search item stays as the SEARCH_BAR tag says.
        MenuItem mi = menu.findItem(R.id.action_search);
        // Checked again on every prepare, so the item follows the app's tag whenever the options
        // menu is invalidated.
        mi.setVisible(AppContainer.getInstance().getAppFlowHelper().hasAppTag(app, "SEARCH_BAR"));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public String getScreenTitle() {
        return "Luxury Photo Frames Editor: DP & Dual Frames";
    }

    @Override
    public void onMenusLoaded(List<Menu> listData, boolean hitServer) {

        // The loading indicator is hidden before the isAdded check, so it is dismissed even when
        // the result is dropped.
        this.activity.hideLoading();
        // A reply that comes after the fragment left its activity has nothing to show.
        if (!isAdded()) {
            return;
        }

        // Every delivery (a search, or the reload when search closes) replaces what an earlier one
        // showed.
        topButtonMenus.clear();
        listMenus.clear();
        mainPanelButtons.removeAllViews();
        mainPanelMenus.removeAllViews();

        // A null or empty result adds no buttons, including the local ones, and leaves both panels
        // empty.
        if (listData != null && listData.size() > 0) {
            // Sorts the caller's list in place by Menu's natural ordering, so both panels follow
            // that order.
            Collections.sort(listData);
            for (Menu menu : listData) {
                if (topButtonUuids.contains(menu.getUuid())) {
                    topButtonMenus.put(menu.getUuid(), menu);
                } else {
                    listMenus.add(menu);
                }
            }

            // The first local entry depends on hasLikeSectionTypes: favourites when it is true,
            // popular apps otherwise.
            Menu menu = null;

            if (AppContainer.getInstance().getAppFlowHelper().hasLikeSectionTypes(app)) {
                menu = new Menu();
                menu.setTitle(this.getResources().getString(R.string.my_favourites));
                menu.setUuid("myFavMenu");
                topButtonMenus.put("myFavMenu", menu);
            } else {
                menu = new Menu();
                menu.setTitle(this.getResources().getString(R.string.popular_apps));
                menu.setUuid("promotedAppsMenu");
                topButtonMenus.put("promotedAppsMenu", menu);
            }

            // The remaining local entries are added after the loaded ones and appear in this fixed
            // order.
            menu = new Menu();
            menu.setTitle(this.getResources().getString(R.string.share_app));
            menu.setUuid("shareAppMenu");
            topButtonMenus.put("shareAppMenu", menu);

            menu = new Menu();
            menu.setTitle(this.getResources().getString(R.string.more_apps));
            menu.setUuid("moreAppMenu");
            topButtonMenus.put("moreAppMenu", menu);

            menu = new Menu();
            menu.setTitle(this.getResources().getString(R.string.settings));
            menu.setUuid("settingMenu");
            topButtonMenus.put("settingMenu", menu);

            menu = new Menu();
            menu.setTitle(this.getResources().getString(R.string.rate_us));
            menu.setUuid("rateUsMenu");
            topButtonMenus.put("rateUsMenu", menu);

            menu = new Menu();
            menu.setTitle(this.getResources().getString(R.string.buy_me_a_coffee));
            menu.setUuid("buyMeACoffeeMenu");
            topButtonMenus.put("buyMeACoffeeMenu", menu);

            // Runs only after both collections are rebuilt, because it reads them to build the
            // views.
            populateMenus();

        }
    }

}
