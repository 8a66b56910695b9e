package com.evdenia.features.branding.profile;

import com.evdenia.dtos.entity.BrandingEntity;
import com.google.android.branddesign.AppDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the one branding profile in the app's database (kind "branding"), where the profile
 * forms write it and the branded designs read it.
 */
public class BrandingRepository {
    private static final String KIND = "branding";
    private static final String PROFILE_UUID = "profile";

    private final AppDatabase database;

    public BrandingRepository(AppDatabase database) {
        this.database = database;
    }

    /**
     * The saved profile, or null when the user has not filled one in yet.
     */
    public BrandingEntity getBranding() {
        List<BrandingEntity> list = database.getList(KIND, PROFILE_UUID, BrandingEntity.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public void saveBranding(BrandingEntity branding) {
        branding.setUuid(PROFILE_UUID);
        database.saveList(KIND, PROFILE_UUID, Collections.singletonList(branding), "branding_" + PROFILE_UUID);
    }
}
