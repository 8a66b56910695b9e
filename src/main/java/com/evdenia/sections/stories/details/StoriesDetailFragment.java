/*
 * Reads the story, section and app from the fragment arguments, hands them to a
 * StoriesDetailPresenter and fills the bound views; the presenter handles sharing and liking. The
 * like icon lives in the options menu, so setLiked can only act once the menu exists.
 * onCreateOptionsMenu sets the first icon from the story, and later setLiked calls update it.
 * readArguments must run before the presenter is built, because the presenter receives story and
 * section in its constructor.
 */
package com.evdenia.sections.stories.details;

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
import com.google.android.branddesign.ShareHelper;
import com.google.android.branddesign.StoriesDetailPresenter;
import com.google.android.branddesign.StoriesDetailView;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.Story;
import com.evdenia.luxuryphotoframes.R;

/**
 * Shows one story (BUNDLE_KEY_STORY): its image, title and text, with like and share menu items.
 * A like change returns RESULT_OK with BUNDLE_KEY_REFRESH_FAV_PAGE, so the liked-stories list
 * that opened it reloads.
 */
public class StoriesDetailFragment extends BaseFragment implements StoriesDetailView {
    /**
     * Log tag, used when the arguments bundle is missing.
     */
    private final String TAG = "StoriesDetailFragment";
    @BindView(R.id.ImageView_story)
    ImageView ImageView_story;
    @BindView(R.id.TextView_title)
    TextView TextView_title;
    @BindView(R.id.TextView_text)
    TextView TextView_text;

    BaseActivity activity;
    /**
     * Null until onCreateOptionsMenu runs; setLiked checks for this.
     */
    MenuItem likeMenuItem;
    private StoriesDetailPresenter presenter;
    private App app = null;
    private Section section = null;
    private String screenTitle = null;
    /**
     * Null when the bundle lacks BUNDLE_KEY_STORY; showStory, the menu and the title all handle
     * that case.
     */
    private Story story = null;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new StoriesDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the like and share items never appear and onOptionsItemSelected is not
        // reached for them.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_like_share, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);

        likeMenuItem = menu.findItem(R.id.menu_item_like);
        // Likes can be disabled per section.
        if (!AppContainer.getInstance().getAppFlowHelper().isLikeEnabled(activity, section)) {
            // Only hidden: the icon below is still set, so the item is ready if it is shown later.
            likeMenuItem.setVisible(false);
        }
        // A missing story shows the unliked icon.
        setLiked(story != null && story.isLiked());

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stories_detail, container, false);
        activity = (BaseActivity) getActivity();

        ButterKnife.bind(this, rootView);
        readArguments();
        // Gets the story exactly as read from the arguments, possibly null.
        presenter = new StoriesDetailPresenter(activity, section, this, story);
        // Needs the views bound by ButterKnife above.
        showStory();

        AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView, activity, section != null ? section.getBgImageUrl() : null);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_item_share == item.getItemId()) {
            presenter.shareStory(app, story);
        } else if (R.id.menu_item_like == item.getItemId()) {
            // The presenter gets the same Story object this fragment holds, so both see any change
            // it makes to that object.
            presenter.toggleLike(story);

            // Tells FavStoriesListFragment to reload, since the like may take the story off it.
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_KEY_REFRESH_FAV_PAGE", true);
            // The result is set on every tap. Two taps that undo each other still report RESULT_OK
            // with the refresh flag.
            activity.setResult(Activity.RESULT_OK, intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenTitle() {
        // The story's title wins. Otherwise it is the argument title: "" when the key is absent,
        // null when there was no bundle.
        if (story != null && story.getTitle() != null) {
            return story.getTitle();
        }
        return screenTitle;
    }

    /**
     * Shows the story's image (hidden when it has none), title and text (simple HTML allowed).
     */
    private void showStory() {
        if (story == null) {
            // The title view keeps whatever the layout gives it.
            TextView_text.setText(R.string.something_went_wrong);
            ImageView_story.setVisibility(View.GONE);
            return;
        }
        // Null title or text becomes "", so formatContent never receives null from here.
        TextView_title.setText(ShareHelper.formatContent(story.getTitle() != null ? story.getTitle() : ""));
        TextView_text.setText(ShareHelper.formatContent(story.getText() != null ? story.getText() : ""));

        String imageUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, story.getImage());
        Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
        // Both the resolved URL and a usable context are needed; if either is null, the image view
        // is hidden instead of loaded.
        if (imageUrl != null && context != null) {
            ImageView_story.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.progress_animation)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ImageView_story);
        } else {
            ImageView_story.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLiked(boolean isLiked) {
        // A call that comes before the menu exists is dropped; the icon is set later by
        // onCreateOptionsMenu from story.isLiked().
        if (likeMenuItem == null) {
            return;
        }
        likeMenuItem.setIcon(isLiked ? R.drawable.ic_action_favorite_liked : R.drawable.ic_action_favorite);
    }

    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().log(TAG, "Bundle is null");
            return;
        }

        app = bundle.getParcelable("BUNDLE_KEY_APP");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        // Read last, after the section, and passed to the presenter in onCreateView.
        story = bundle.getParcelable("BUNDLE_KEY_STORY");
    }
}
