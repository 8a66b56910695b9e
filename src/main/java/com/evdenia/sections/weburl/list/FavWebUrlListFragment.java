package com.evdenia.sections.weburl.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdenia.dtos.entity.WebUrl;
import com.evdenia.luxuryphotoframes.R;

/**
 * Lists the liked links of every section (fragment 129, Router.openLinksList). Unliking a row
 * takes it off the list; a tap opens the link in its own section.
 */
public class FavWebUrlListFragment extends WebUrlListFragment {

    public FavWebUrlListFragment() {
    }

    public static Fragment newInstance(Bundle params) {
        Fragment fragment = new FavWebUrlListFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    protected boolean isFavouriteList() {
        return true;
    }

    @Override
    public String getScreenTitle() {
        // "Liked" and the screen title ("Links"); the resource may lose its trailing space.
        return getString(R.string.liked_).trim() + " " + (screenTitle == null ? "" : screenTitle);
    }

    @Override
    protected String getEmptyMessage(boolean isAvailable) {
        return getString(R.string.web_url_fav_list_content_not_found);
    }

    @Override
    public void onLikeChanged(WebUrl webUrl, int position) {
        if (!webUrl.isLiked()) {
            reload();
        } else {
            super.onLikeChanged(webUrl, position);
        }
    }
}
