/*
 * Supplies the first personal page of AddBrandingActivity: its layout, white text on a dark strip
 * about 80% opaque, and view ids for the photo, name, designation, mobile and email with their
 * icons. The activity's adapter creates it at pager position 0 when the branding type is 2 or
 * SHARE_TYPE_PERSONAL.
 */
package com.evdenia.features.branding.editor;

import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;

/**
 * Personal design: photo, name, designation, mobile and email on a dark strip.
 */
public class PersonalDesignOneFragment extends BrandingDesignFragment {

    public static PersonalDesignOneFragment newInstance(App app, int counter) {
        return withArguments(new PersonalDesignOneFragment(), app, counter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_branding_design_personal_one;
    }

    @Override
    public int getShareType() {
        // 102, the value AddBrandingActivity passes to the branding profile screen for personal
        // designs.
        return SHARE_TYPE_PERSONAL;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getBackgroundColor() {
        return 0xCC1B2A49;
    }

    @Override
    public int getBackgroundViewId() {
        return R.id.brandingStrip;
    }

    /**
     * The person's photo takes the place that the business designs give to the logo.
     */
    @Override
    public int getPersonalLogoViewId() {
        return R.id.imgPersonPhoto;
    }

    @Override
    public int getPersonalNameViewId() {
        return R.id.txtPersonName;
    }

    @Override
    public int getPersonalDesignationViewId() {
        return R.id.txtPersonDesignation;
    }

    @Override
    public int getPersonalDesignationIconViewId() {
        return R.id.icPersonDesignation;
    }

    @Override
    public int getPersonalMobileViewId() {
        return R.id.txtPersonMobile;
    }

    @Override
    public int getPersonalMobileIconViewId() {
        return R.id.icPersonMobile;
    }

    @Override
    public int getPersonalEmailViewId() {
        return R.id.txtPersonEmail;
    }

    @Override
    public int getPersonalEmailIconViewId() {
        return R.id.icPersonEmail;
    }
}
