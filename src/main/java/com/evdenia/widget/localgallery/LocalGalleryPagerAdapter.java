/*
 * Backs a ViewPager of creations: getCount is the number of image Uris, and getItem builds a fresh
 * LocalGalleryPagerItemFragment for the Uri at that position, together with the app.
 */
package com.evdenia.widget.localgallery;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evdenia.dtos.entity.App;
import com.google.android.branddesign.BaseActivity;

import java.util.ArrayList;

/**
 * One LocalGalleryPagerItemFragment per creation.
 */
public class LocalGalleryPagerAdapter extends FragmentStatePagerAdapter {
    private final App app;
    private final ArrayList<Uri> imageUris;

    public LocalGalleryPagerAdapter(BaseActivity activity, App app, FragmentManager fragmentManager, ArrayList<Uri> imageUris) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the state
        // adapter also destroys off-screen fragments and keeps just their saved state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.app = app;
        // A null list becomes an empty one, so getCount returns 0 and getItem is never asked for a
        // page.
        this.imageUris = imageUris != null ? imageUris : new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return LocalGalleryPagerItemFragment.newInstance(app, imageUris.get(position));
    }

    @Override
    public int getCount() {
        return imageUris.size();
    }
}
