/*
 * Supplies the second personal page: its layout, black text on a white strip about 90% opaque, and
 * view ids for the photo, name, designation, mobile, website and social id, plus the icons of the
 * designation, mobile and website and a social logo. AddBrandingActivity's adapter creates it at
 * pager position 1 for personal branding.
 */
package com.evdenia.features.branding.editor;

import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;

/**
 * Light personal design: photo, name, designation, mobile, website and social id at the top.
 */
public class PersonalDesignTwoFragment extends BrandingDesignFragment {

    public static PersonalDesignTwoFragment newInstance(App app, int counter) {
        return withArguments(new PersonalDesignTwoFragment(), app, counter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_branding_design_personal_two;
    }

    @Override
    public int getShareType() {
        return SHARE_TYPE_PERSONAL;
    }

    @Override
    public int getTextColor() {
        return 0xFF000000;
    }

    @Override
    public int getBackgroundColor() {
        // Same color as the second business design: alpha 0xE6, 230 of 255.
        return 0xE6FFFFFF;
    }

    @Override
    public int getBackgroundViewId() {
        return R.id.brandingStrip;
    }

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
    public int getPersonalWebsiteViewId() {
        return R.id.txtPersonWebsite;
    }

    @Override
    public int getPersonalWebsiteIconViewId() {
        return R.id.icPersonWebsite;
    }

    /**
     * Unlike the first personal design, this one names a social id view and a social logo view.
     */
    @Override
    public int getPersonalSocialIdViewId() {
        return R.id.txtPersonSocial;
    }

    @Override
    public int getPersonalSocialLogoViewId() {
        return R.id.imgPersonSocial;
    }
}
