/*
 * Binds the business form's inputs, copies the business fields of a BrandingEntity into them and
 * reads them back onto an entity, leaving the entity's personal fields untouched.
 */
package com.evdenia.features.branding.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdenia.dtos.entity.BrandingEntity;
import com.evdenia.luxuryphotoframes.R;

/**
 * The business form: brand name, mobile, email, website, address, social media id and its
 * network, and the business logo.
 */
public class UpdateBusinessProfileFragment extends BrandingProfileFragment {
    /**
     * Set only by bindViews, and showProfile and fillProfile read them, so both need bindViews to
     * have run first or they hit null fields.
     */
    private EditText inputName;
    private EditText inputMobile;
    private EditText inputEmail;
    private EditText inputWebsite;
    private EditText inputAddress;
    private EditText inputSocialId;

    /**
     * The fragment gets what copyArguments returns for the bundle, not the bundle itself.
     */
    public static BrandingProfileFragment newInstance(Bundle bundle) {
        UpdateBusinessProfileFragment fragment = new UpdateBusinessProfileFragment();
        fragment.setArguments(copyArguments(bundle));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update_business_profile;
    }

    @Override
    protected int getImageIndex() {
        // The personal form returns 2 here, so the two forms report different image indexes.
        return 1;
    }

    @Override
    protected void bindViews(View root) {
        // logoView and socialMediaGroup are inherited fields; the IDs here belong to the business
        // layout and differ from the personal form's.
        logoView = root.findViewById(R.id.imgBusinessLogo);
        socialMediaGroup = root.findViewById(R.id.radioGroupBusinessSocial);
        inputName = root.findViewById(R.id.edtBusinessName);
        inputMobile = root.findViewById(R.id.edtBusinessMobile);
        inputEmail = root.findViewById(R.id.edtBusinessEmail);
        inputWebsite = root.findViewById(R.id.edtBusinessWebsite);
        inputAddress = root.findViewById(R.id.edtBusinessAddress);
        inputSocialId = root.findViewById(R.id.edtBusinessSocialId);
    }

    @Override
    protected void showProfile(BrandingEntity branding) {
        inputName.setText(branding.getBusinessName());
        inputMobile.setText(branding.getBusinessMobile());
        inputEmail.setText(branding.getBusinessEmailId());
        inputWebsite.setText(branding.getBusinessWebsite());
        inputAddress.setText(branding.getBusinessAddress());
        inputSocialId.setText(branding.getBusinessSocialMediaId());
        // The network goes to checkSocialMedia and the logo to the inherited logoUri rather than
        // to a view; fillProfile reads both back through checkedSocialMedia and logoUri.
        checkSocialMedia(branding.getBusinessSocialMediaLogo());
        logoUri = branding.getBusinessLogo();
    }

    @Override
    protected void fillProfile(BrandingEntity branding) {
        // Mirrors showProfile field for field, so a new business field needs a view in bindViews,
        // a line there and a line here.
        branding.setBusinessName(textOf(inputName));
        branding.setBusinessMobile(textOf(inputMobile));
        branding.setBusinessEmailId(textOf(inputEmail));
        branding.setBusinessWebsite(textOf(inputWebsite));
        branding.setBusinessAddress(textOf(inputAddress));
        branding.setBusinessSocialMediaId(textOf(inputSocialId));
        branding.setBusinessSocialMediaLogo(checkedSocialMedia());
        branding.setBusinessLogo(logoUri);
    }
}
