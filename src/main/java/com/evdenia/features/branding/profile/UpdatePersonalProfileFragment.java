/*
 * Binds the personal form's inputs, fills them from the personal fields of a BrandingEntity and
 * writes them back onto an entity, leaving its business fields as they were.
 */
package com.evdenia.features.branding.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdenia.dtos.entity.BrandingEntity;
import com.evdenia.luxuryphotoframes.R;

/**
 * The personal form: name, designation, mobile, email, website, social media id and its
 * network, and the personal photo.
 */
public class UpdatePersonalProfileFragment extends BrandingProfileFragment {
    /**
     * Found by ID in bindViews and null until then, so showProfile and fillProfile must run after
     * it.
     */
    private EditText inputName;
    private EditText inputDesignation;
    private EditText inputMobile;
    private EditText inputEmail;
    private EditText inputWebsite;
    private EditText inputSocialId;

    /**
     * As in the business form, the fragment gets what copyArguments returns for the bundle.
     */
    public static BrandingProfileFragment newInstance(Bundle bundle) {
        UpdatePersonalProfileFragment fragment = new UpdatePersonalProfileFragment();
        fragment.setArguments(copyArguments(bundle));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update_personal_profile;
    }

    @Override
    protected int getImageIndex() {
        // Differs from the business form's value of 1.
        return 2;
    }

    @Override
    protected void bindViews(View root) {
        // The same inherited fields as the business form, bound here to the personal layout's IDs.
        logoView = root.findViewById(R.id.imgPersonalLogo);
        socialMediaGroup = root.findViewById(R.id.radioGroupPersonalSocial);
        inputName = root.findViewById(R.id.edtPersonalName);
        inputDesignation = root.findViewById(R.id.edtPersonalDesignation);
        inputMobile = root.findViewById(R.id.edtPersonalMobile);
        inputEmail = root.findViewById(R.id.edtPersonalEmail);
        inputWebsite = root.findViewById(R.id.edtPersonalWebsite);
        inputSocialId = root.findViewById(R.id.edtPersonalSocialId);
    }

    @Override
    protected void showProfile(BrandingEntity branding) {
        inputName.setText(branding.getPersonalName());
        inputDesignation.setText(branding.getPersonalDesignation());
        inputMobile.setText(branding.getPersonalMobile());
        inputEmail.setText(branding.getPersonalEmailId());
        inputWebsite.setText(branding.getPersonalWebsite());
        inputSocialId.setText(branding.getPersonalSocialMediaId());
        // The photo is held in logoUri and not written to logoView here, and fillProfile saves
        // that same logoUri back.
        checkSocialMedia(branding.getPersonalSocialMediaLogo());
        logoUri = branding.getPersonalLogo();
    }

    @Override
    protected void fillProfile(BrandingEntity branding) {
        // Each setter matches a getter in showProfile; designation is the one field the business
        // form lacks, and address the one this form lacks.
        branding.setPersonalName(textOf(inputName));
        branding.setPersonalDesignation(textOf(inputDesignation));
        branding.setPersonalMobile(textOf(inputMobile));
        branding.setPersonalEmailId(textOf(inputEmail));
        branding.setPersonalWebsite(textOf(inputWebsite));
        branding.setPersonalSocialMediaId(textOf(inputSocialId));
        branding.setPersonalSocialMediaLogo(checkedSocialMedia());
        branding.setPersonalLogo(logoUri);
    }
}
