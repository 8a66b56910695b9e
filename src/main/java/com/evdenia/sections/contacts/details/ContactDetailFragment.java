/*
 * Shows one contact's details, with like and share in the options menu. onCreateView inflates the
 * layout, binds the views with ButterKnife, reads the arguments, builds a ContactDetailPresenter
 * and fills the views. The options menu reads the same contact and section, and its like icon is
 * updated through setLiked, the ContactDetailView callback. Share and like taps are handed to the
 * presenter. Each optional text field goes through showField, which trims it and hides its view
 * when blank.
 */
package com.evdenia.sections.contacts.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.ContactDetailPresenter;
import com.google.android.branddesign.ContactDetailView;
import com.google.android.branddesign.ShareHelper;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Contact;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

/**
 * Shows one contact: logo, name, subtitle, phone, email, website and address (each a link that
 * dials, mails or browses; empty ones are hidden) and a detail text, with like and share menu
 * items. Router passes the contact under BUNDLE_KEY_HTMLPAGE_SELECTED. A like change returns
 * RESULT_OK with BUNDLE_KEY_REFRESH_FAV_PAGE, so the liked-contacts list reloads.
 */
public class ContactDetailFragment extends BaseFragment implements ContactDetailView {
    private final String tag = "ContactDetailFragment";
    /**
     * These package-private fields are filled and cleared by ContactDetailFragment_ViewBinding.
     */
    @BindView(R.id.ImageView_logo)
    ImageView ImageView_logo;
    @BindView(R.id.TextView_title)
    TextView TextView_title;
    @BindView(R.id.TextView_subtitle)
    TextView TextView_subtitle;
    @BindView(R.id.TextView_phone)
    TextView TextView_phone;
    @BindView(R.id.TextView_email)
    TextView TextView_email;
    @BindView(R.id.TextView_website)
    TextView TextView_website;
    @BindView(R.id.TextView_address)
    TextView TextView_address;
    @BindView(R.id.TextView_detail)
    TextView TextView_detail;

    /**
     * Set in onCreateView; the presenter, the menu's like check and the logo loading use it.
     */
    BaseActivity activity;
    /**
     * Stays null until the menu is built; setLiked does nothing before then.
     */
    MenuItem likeMenuItem;
    private ContactDetailPresenter presenter;
    private App app = null;
    private Section section = null;
    private String screenTitle = null;
    private Contact contact = null;

    /**
     * The bundle is kept as the fragment's arguments; readArguments reads its keys later.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new ContactDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_like_share, menu);
        // Both menus are inflated into the same menu: like and share first, then the shared
        // app-link items.
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);

        likeMenuItem = menu.findItem(R.id.menu_item_like);
        // Likes can be disabled per section.
        if (!AppContainer.getInstance().getAppFlowHelper().isLikeEnabled(activity, section)) {
            likeMenuItem.setVisible(false);
        }
        // The first icon comes from the contact's liked flag; a null contact shows the not-liked
        // icon.
        setLiked(contact != null && contact.isLiked());

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_detail, container, false);
        activity = (BaseActivity) getActivity();
        // Binding must come before showContact, which writes into the bound views.
        ButterKnife.bind(this, rootView);
        readArguments();
        // The presenter gets the contact as read, which may be null.
        presenter = new ContactDetailPresenter(activity, section, this, contact);
        showContact();

        // The section's background image URL is passed on, or null when there is no section.
        AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView, activity, section != null ? section.getBgImageUrl() : null);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_item_share == item.getItemId()) {
            presenter.shareContact(app, contact);
        } else if (R.id.menu_item_like == item.getItemId()) {
            presenter.toggleLike(contact);

            // Tells FavContactListFragment to reload, since the like may take the contact off it.
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_KEY_REFRESH_FAV_PAGE", true);
            // The result is set on every like tap, even one that undoes an earlier tap, so the
            // caller always reloads.
            activity.setResult(Activity.RESULT_OK, intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenTitle() {
        if (contact != null && contact.getTitle() != null) {
            return contact.getTitle();
        }
        // When the contact has no title, this is "" if only the key was missing, or null if there
        // were no arguments at all.
        return screenTitle;
    }

    private void showContact() {
        if (contact == null) {
            // With no contact, the detail view shows the error text and the logo is hidden; the
            // other fields keep their layout defaults.
            TextView_detail.setText(R.string.something_went_wrong);
            ImageView_logo.setVisibility(View.GONE);
            return;
        }
        TextView_title.setText(contact.getTitle());
        showField(TextView_subtitle, contact.getSubtitle());
        showField(TextView_phone, contact.getPhone());
        showField(TextView_email, contact.getEmail());
        showField(TextView_website, contact.getWebsite());
        showField(TextView_address, contact.getAddress());
        // Unlike showField, the detail text is not trimmed; it is formatted by
        // ShareHelper.formatContent and shown only when non-empty.
        if (contact.getDetail() != null && contact.getDetail().length() > 0) {
            TextView_detail.setText(ShareHelper.formatContent(contact.getDetail()));
            TextView_detail.setVisibility(View.VISIBLE);
        } else {
            TextView_detail.setVisibility(View.GONE);
        }

        String logoUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, contact.getLogo());
        // The logo loads only when both a full URL and a usable context exist; otherwise it is
        // hidden.
        Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
        if (logoUrl != null && context != null) {
            ImageView_logo.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(logoUrl)
                    .placeholder(R.drawable.progress_animation)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ImageView_logo);
        } else {
            ImageView_logo.setVisibility(View.GONE);
        }
    }

    private void showField(TextView view, String value) {
        // A padded value such as "  Main office  " is shown trimmed; a value of only spaces hides
        // the view.
        if (value != null && value.trim().length() > 0) {
            view.setText(value.trim());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLiked(boolean isLiked) {
        if (likeMenuItem == null) {
            return;
        }
        // Switches between the filled and outline favorite icons.
        likeMenuItem.setIcon(isLiked ? R.drawable.ic_action_favorite_liked : R.drawable.ic_action_favorite);
    }

    public void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        app = args.getParcelable("BUNDLE_KEY_APP");
        section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        // A missing title key gives "" rather than null.
        screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        // Router.openContactDetail uses the HTML page key for the contact.
        contact = args.getParcelable("BUNDLE_KEY_HTMLPAGE_SELECTED");
    }
}
