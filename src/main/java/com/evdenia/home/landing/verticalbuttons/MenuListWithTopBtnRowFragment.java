/*
 * Shows an app's menus on one screen in two panels: menus whose uuid is in specialMenuUuids become
 * square tiles laid out three to a row in a TableLayout, and all others become list rows in a
 * LinearLayout. onCreateView binds the panels, reads the app, section and title from the
 * arguments, creates a MenuPresenter with this fragment as its MenuListView and asks it to load
 * the app's menus. Each list that reaches onMenusLoaded empties both panels and the two holders
 * featuredMenus and otherMenus, sorts the menus into them and has populateButtons build every
 * view. When the app has the SEARCH_BAR tag, the options menu adds a search box whose queries and
 * close event go back to the same presenter. Tapping any tile or row passes the view, the app and
 * that menu to presenter.onMenuClick.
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
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuListWithTopBtnRowFragment extends BaseFragment implements MenuListView {

    /**
     * Log tag passed to the app logger when the arguments bundle is missing.
     */
    private final String TAG = "MenuListWithTopBtnRowFragment";

    /**
     * Holds the featured tiles; populateButtons adds one TableRow to it for every three tiles.
     */
    @BindView(R.id.mainPanelButtons)
    TableLayout mainPanelButtons;

    /**
     * Holds one menus_list_item row for each non-featured menu.
     */
    @BindView(R.id.mainPanelMenus)
    LinearLayout mainPanelMenus;

    View rootView;
    /**
     * Set in onCreateView; used to hide the loader and as the source of the context Glide loads
     * with.
     */
    BaseActivity hostActivity;
    /**
     * Set in onCreateView; every tile, row, search and close handler calls through it.
     */
    private MenuPresenter presenter;
    SearchView searchView;
    /**
     * Read from BUNDLE_KEY_APP; its uuid picks the menus to load, and it is passed along with each
     * click.
     */
    private App app = null;
    private Section section = null;
    private String screenTitle = null;

    // Menus with these uuids are shown as buttons in the top rows
    List<String> specialMenuUuids = Arrays.asList("14446a04-946c-11eb-ab7d-005056910262",
            "17ae5ff8-946d-11eb-ab7d-005056910262",
            "58d86286-9471-11eb-ab7d-005056910262",
            "c3abbe56-96af-11ed-a1eb-0242ac120002",
            "7bcdee0c-96b3-11ed-a1eb-0242ac120002",
            "3b905a58-9f48-11ed-a8fc-0242ac120002");

    /**
     * Keyed by uuid and kept in insertion order, so tiles follow the order the menus arrive in,
     * not the order of specialMenuUuids. A uuid seen twice keeps its first position but holds the
     * later Menu object, so it yields one tile.
     */
    Map<String, Menu> featuredMenus = new LinkedHashMap<>();
    /**
     * Non-featured menus in arrival order; duplicates are kept and each one gets its own row.
     */
    List<Menu> otherMenus = new ArrayList<>();

    /**
     * Builds the fragment with the bundle that readArguments later reads under BUNDLE_KEY_APP,
     * BUNDLE_KEY_CURRENT_SECTION and BUNDLE_KEY_SCREEN_TITLE.
     */
    public static MenuListWithTopBtnRowFragment newInstance(Bundle args) {
        MenuListWithTopBtnRowFragment fragment = new MenuListWithTopBtnRowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment; arguments are
     * passed through newInstance instead.
     */
    public MenuListWithTopBtnRowFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment, so the search item would never appear.
        setHasOptionsMenu(true);
    }

    /**
     * Missing keys leave app and section null and the title an empty string. A missing bundle is
     * only logged, and all three fields keep their defaults.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().log(TAG, "Bundle is null");
            return;
        }
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    private void setupPlaceholder() {
    }

    /**
     * Views are only appended here; onMenusLoaded empties both panels first.
     */
    private void populateButtons() {
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());

        if (featuredMenus != null && featuredMenus.size() > 0) {
            // cnt counts the tiles placed so far, and a new row starts at each multiple of three.
            // For seven featured menus, rows start at cnt 0, 3 and 6 and hold 3, 3 and 1 tiles.
            int cnt = 0;
            TableRow tableRow = null;
            for (Menu menu : featuredMenus.values()) {
                // Inflated without a parent, so the layout params set below alone decide the
                // tile's size in its row.
                View view = inflater.inflate(R.layout.home_button_view, null);

                ImageView imgToolIcon = view.findViewById(R.id.imgToolIcon);
                TextView txtTool = view.findViewById(R.id.txtTool);

                // No image load happens when the path is null or getSafeContext returns null, and
                // the ImageView keeps its inflated content.
                String finalPath = AppContainer.getInstance().getCommonUtils().getFullUrl(rootView.getContext(), menu.getLogo());
                if (finalPath != null) {
                    Context appContext = AppContainer.getInstance().getAppFlowHelper().getSafeContext(hostActivity);
                    if (appContext != null) {
                        // Shows the progress animation while loading and caches the image on disk
                        // under DiskCacheStrategy.ALL.
                        Glide.with(appContext)
                                .load(finalPath)
                                .placeholder(R.drawable.progress_animation).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgToolIcon);
                    }
                }
                txtTool.setText(menu.getTitle());

                // Tiles are square: width and height both take the same dpToPx(120, ...) result.
                // The margins of 10 are raw pixels, not dp.
                int tileSize = AppContainer.getInstance().getAppFlowHelper().dpToPx(120, rootView.getContext());
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(tileSize, tileSize);
                layoutParams.setMargins(10, 10, 10, 10);
                view.setLayoutParams(layoutParams);

                // three buttons per table row
                if (cnt % 3 == 0) {
                    // The row joins the table as soon as it is created, so the tiles added to it
                    // later appear inside it.
                    tableRow = new TableRow(rootView.getContext());
                    TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    mainPanelButtons.addView(tableRow, tableParams);
                }
                cnt++;

                // The anonymous listener captures this iteration's menu, so each tile reports its
                // own menu.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onMenuClick(v, app, menu);
                    }
                });

                // tableRow is not null here, because the first pass has cnt at 0 and creates a
                // row.
                tableRow.addView(view);
            }
        }

        // Every non-featured menu becomes a list row below the tiles.
        if (otherMenus != null && otherMenus.size() > 0) {
            for (Menu menu : otherMenus) {
                View view = inflater.inflate(R.layout.menus_list_item, null);
                ImageView ImageView_logo = (ImageView) view.findViewById(R.id.ImageView_logo);
                TextView TextView_title = (TextView) view.findViewById(R.id.TextView_title);

                // Unlike tiles, rows skip the URL lookup for a null or empty logo, and the image
                // view keeps what the layout gives it.
                if (menu.getLogo() != null && menu.getLogo().length() > 0) {
                    String finalPath = AppContainer.getInstance().getCommonUtils().getFullUrl(rootView.getContext(), menu.getLogo());
                    if (finalPath != null) {
                        Context appContext = AppContainer.getInstance().getAppFlowHelper().getSafeContext(hostActivity);
                        if (appContext != null) {
                            Glide.with(appContext)
                                    .load(finalPath)
                                    .placeholder(R.drawable.progress_animation)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ImageView_logo);
                        }
                    }
                }

                TextView_title.setText(menu.getTitle());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onMenuClick(view, app, menu);
                    }
                });

                // Rows are appended in otherMenus order.
                mainPanelMenus.addView(view);
            }
        }
    }

    /**
     * Inflates the search menu, then shows or hides the search item by the app's SEARCH_BAR tag.
     * The listeners are set only when the item is shown.
     */
    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        if (AppContainer.getInstance().getAppFlowHelper().hasAppTag(app, "SEARCH_BAR")) {
            searchItem.setVisible(true);

            // The action view declared in optionmenu_search must be the AppCompat SearchView, or
            // this cast throws.
            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconifiedByDefault(true);

            // Closing the search restores the full list by loading the app's menus again.
            // Returning false leaves the SearchView's own close handling in place.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    presenter.loadMenus(app.getUuid());
                    return false;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Typing searches only from three characters on: "ab" sends nothing, while
                    // "abc" sends a search. Shorter text leaves the panels as they are.
                    if (query != null && query.length() >= 3) {
                        presenter.searchMenus(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submit searches whatever is typed, even fewer than three characters, after
                    // taking focus off the box. Returning true marks the query as handled.
                    searchView.clearFocus();
                    presenter.searchMenus(query);
                    return true;
                }
            });
        } else {
            searchItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView =
                inflater.inflate(R.layout.fragment_menu_list_with_top_btn_row, container, false);
        // Whatever getActivity() returns must be a BaseActivity, or the cast throws ClassCastException.
        hostActivity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);

        // Arguments are read before the load below, because loadMenus needs the app's uuid.
        readArguments();
        presenter = new MenuPresenter(hostActivity, this);

        setupPlaceholder();
        // Starts the first load; both panels stay empty until onMenusLoaded fills them.
        presenter.loadMenus(app.getUuid());
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, hostActivity, app);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(android.view.Menu menu) {
        // Keeps the search item as the SEARCH_BAR check in onCreateOptionsMenu set it.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(AppContainer.getInstance().getAppFlowHelper().hasAppTag(app, "SEARCH_BAR"));

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public String getScreenTitle() {
        // Returns a fixed string whatever app or arguments were given.
        return "Luxury Photo Frames Editor: DP & Dual Frames";
    }

    @Override
    public void onMenusLoaded(List<Menu> menus, boolean isWebServiceCall) {
        // The loader is hidden first, before the isAdded check, so it goes away even when the
        // result is dropped.
        hostActivity.hideLoading();
        // A reply that comes after the fragment left its activity has nothing to show.
        if (!isAdded()) {
            return;
        }
        // Every delivery (a search, or the reload when search closes) replaces what an earlier one
        // showed.
        featuredMenus.clear();
        otherMenus.clear();
        mainPanelButtons.removeAllViews();
        mainPanelMenus.removeAllViews();
        // Null or empty input leaves both panels empty after the loader is hidden. Otherwise
        // menus are split by uuid first, then all views are built in one pass.
        if (menus != null && menus.size() > 0) {
            for (Menu menu : menus) {
                // Example: if menus A (a featured uuid), B and C (a featured uuid) arrive in that
                // order, the table gets tiles A and C in one row and the list gets row B.
                if (specialMenuUuids.contains(menu.getUuid())) {
                    featuredMenus.put(menu.getUuid(), menu);
                } else {
                    otherMenus.add(menu);
                }
            }

            populateButtons();
        }
    }
}
