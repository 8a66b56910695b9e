/*
 * Supplies the second business page: its layout, black text on a white strip about 90% opaque, and
 * view ids for only the logo, name, mobile and website, with the icons of the mobile and website.
 * AddBrandingActivity's adapter creates it at pager position 1 for business branding.
 */
package com.evdenia.features.branding.editor;

import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;

/**
 * Light business design: logo, name, mobile and website on a light strip at the top.
 */
public class BusinessDesignTwoFragment extends BrandingDesignFragment {

    public static BusinessDesignTwoFragment newInstance(App app, int counter) {
        return withArguments(new BusinessDesignTwoFragment(), app, counter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_branding_design_business_two;
    }

    @Override
    public int getShareType() {
        // Same share type as the first business design, so both business pages open the business
        // profile.
        return SHARE_TYPE_BUSINESS;
    }

    @Override
    public int getTextColor() {
        return 0xFF000000;
    }

    @Override
    public int getBackgroundColor() {
        // Alpha 0xE6 is 230 of 255, about 90% opaque.
        return 0xE6FFFFFF;
    }

    @Override
    public int getBackgroundViewId() {
        return R.id.brandingStrip;
    }

    @Override
    public int getBusinessLogoViewId() {
        return R.id.imgBrandLogo;
    }

    @Override
    public int getBusinessNameViewId() {
        return R.id.txtBrandName;
    }

    @Override
    public int getBusinessMobileViewId() {
        return R.id.txtBrandMobile;
    }

    @Override
    public int getBusinessMobileIconViewId() {
        return R.id.icBrandMobile;
    }

    @Override
    public int getBusinessWebsiteViewId() {
        return R.id.txtBrandWebsite;
    }

    @Override
    public int getBusinessWebsiteIconViewId() {
        return R.id.icBrandWebsite;
    }
}
