package com.evdenia.settings;

import android.content.Context;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.services.flow.SectionType;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.AppDatabase;

/**
 * Which optional features an app offers, read from its tags and from the menus and sections
 * cached on this device.
 */
public class FeatureUtils {
    /** Uuid of the branding menu (Router.openMenu opens the branding editor for it). */
    private static final String BRANDING_MENU_UUID = "c3abbe56-96af-11ed-a1eb-0242ac120002";

    private FeatureUtils() {
    }

    /**
     * The branding profile is offered when the app has the BRANDING tag or its branding menu.
     */
    public static boolean isBrandingProfileEnabled(Context context, App app) {
        return AppContainer.getInstance().getAppFlowHelper().hasAppTag(app, "BRANDING")
                || AppContainer.getInstance().getDatabase().find(AppDatabase.KIND_MENU, BRANDING_MENU_UUID, Menu.class) != null;
    }

    /**
     * The photo editor is offered when the app has the PHOTOEDITOR or PHOTOFRAME tag (a photo
     * frame continues in the photo editor), or a photo editor or photo frame section.
     */
    public static boolean isPhotoEditorEnabled(Context context, App app) {
        return AppContainer.getInstance().getAppFlowHelper().hasAppTag(app, "PHOTOEDITOR")
                || AppContainer.getInstance().getAppFlowHelper().hasAppTag(app, "PHOTOFRAME")
                || !AppContainer.getInstance().getDatabase().getSectionsByType(SectionType.SECTION_PHOTOEDITOR.getId()).isEmpty()
                || !AppContainer.getInstance().getDatabase().getSectionsByType(SectionType.SECTION_PHOTOFRAME.getId()).isEmpty();
    }
}
