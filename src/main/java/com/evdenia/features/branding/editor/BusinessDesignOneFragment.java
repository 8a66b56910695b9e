/*
 * Supplies the first business page of AddBrandingActivity. It gives the page's layout and the ids
 * of the views for each business profile field and its icon, with white text on a black strip
 * about 80% opaque. The activity's adapter creates it at pager position 0 when the branding type
 * is not personal.
 */
package com.evdenia.features.branding.editor;

import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;

/**
 * Business design: logo, name, mobile, email, website, address and social id on a dark strip.
 */
public class BusinessDesignOneFragment extends BrandingDesignFragment {

    /**
     * counter is the pager position, stored under BUNDLE_KEY_COUNTER; the activity's adapter
     * passes 0 for this design.
     */
    public static BusinessDesignOneFragment newInstance(App app, int counter) {
        return withArguments(new BusinessDesignOneFragment(), app, counter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_branding_design_business_one;
    }

    @Override
    public int getShareType() {
        return SHARE_TYPE_BUSINESS;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getBackgroundColor() {
        // ARGB: alpha 0xCC is 204 of 255, so the black strip is about 80% opaque.
        return 0xCC000000;
    }

    @Override
    public int getBackgroundViewId() {
        // All four designs use this same strip id in their layouts.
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
    public int getBusinessEmailViewId() {
        return R.id.txtBrandEmail;
    }

    @Override
    public int getBusinessEmailIconViewId() {
        return R.id.icBrandEmail;
    }

    @Override
    public int getBusinessWebsiteViewId() {
        return R.id.txtBrandWebsite;
    }

    @Override
    public int getBusinessWebsiteIconViewId() {
        return R.id.icBrandWebsite;
    }

    @Override
    public int getBusinessAddressViewId() {
        return R.id.txtBrandAddress;
    }

    @Override
    public int getBusinessAddressIconViewId() {
        return R.id.icBrandAddress;
    }

    @Override
    public int getBusinessSocialIdViewId() {
        return R.id.txtBrandSocial;
    }

    @Override
    public int getBusinessSocialLogoViewId() {
        return R.id.imgBrandSocial;
    }
}
