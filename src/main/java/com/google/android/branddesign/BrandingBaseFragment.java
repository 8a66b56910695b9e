/*
 * Builds a branded design screen: subclasses name their layout's field views and colours through
 * the view-id hooks, and this class fills those views from the stored BrandingEntity, checks that
 * the needed values exist, and, when the done button is pressed, captures the layout as a bitmap,
 * saves it and hands the path back to the host activity. A hook returning -1 means the layout has
 * no such view, so that field is neither shown nor required. onCreate reads the app and counter
 * from the arguments. setupViews must run after rootView and activity are set, and it ends by
 * calling bindBrandingData, which needs the parentLayout that setupViews looks up. The chosen
 * background image path and the continue-to-editor flag are shared through static fields of
 * AddBrandingActivity.
 */
package com.google.android.branddesign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.BrandingEntity;
import com.evdenia.features.branding.editor.AddBrandingActivity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.io.File;

public abstract class BrandingBaseFragment extends BaseFragment {
    // Reads the fragment arguments once the base setup is done.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before any view is built, so the app and counter fields are
        // filled by the time setupViews runs.
        loadArguments();
    }

    private final String logTag = "BDBaseFragment";

    /**
     * Filled from BUNDLE_KEY_APP by loadArguments; stays null when the fragment has no arguments.
     */
    public App app = null;
    /**
     * Read from BUNDLE_KEY_COUNTER; stays 0 when there are no arguments or the key is absent.
     */
    int counter;

    ImageView sourceImage;
    /**
     * The view that is measured and captured as the saved image, and whose background
     * bindBrandingData recolours; it is null until setupViews looks it up.
     */
    ConstraintLayout parentLayout;
    FloatingActionButton doneFab;

    /**
     * Wires the done button and binds the branding data. rootView and activity must already be set,
     * because both are used straight away.
     */
    public void setupViews(final App app) {

        doneFab = rootView.findViewById(R.id.fabDone);
        parentLayout = rootView.findViewById(R.id.parent);
        sourceImage = rootView.findViewById(R.id.srcImage);

        // Becomes true once a content Uri can be made for an existing file, even when no safe
        // context is found and Glide never loads it.
        boolean hasBackgroundImage = false;
        // The path is a static field shared with the editor activity, so it reflects whatever
        // image was last picked there.
        if (AddBrandingActivity.backgroundUrl != null && new File(AddBrandingActivity.backgroundUrl).exists()) {
            final File file = new File(AddBrandingActivity.backgroundUrl);
            Uri uri = FileUriHelper.getUriForFile(activity, file);
            if (uri != null) {
                Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
                if (context != null) {
                    // The memory cache is skipped, so each bind reads the image again through the
                    // disk cache or from the file rather than reusing an in-memory copy.
                    DiskCacheStrategy strategy = DiskCacheStrategy.AUTOMATIC;
                    Glide.with(context)
                            .load(uri).placeholder(R.drawable.progress_animation)
                            .diskCacheStrategy(strategy)
                            .apply(RequestOptions.skipMemoryCacheOf(true))
                            .apply(RequestOptions.diskCacheStrategyOf(strategy))
                            .into(sourceImage);
                }
                hasBackgroundImage = true;
            }
        }

        // The tap-to-add hint is optional in a layout; where present it is shown only while no
        // background image was loaded.
        View viewTapToAddPhoto = rootView.findViewById(R.id.tapToAddPhoto);
        if (viewTapToAddPhoto != null) {
            viewTapToAddPhoto.setVisibility(hasBackgroundImage ? View.GONE : View.VISIBLE);
        }

        doneFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All checks and the save run in the ad's completion callback, so nothing is saved
                // until the ad flow ends; the skipped flag makes no difference to what follows.
                AppContainer.getInstance().getAdsModule().showAd(activity, new AdmobAdsModule.AdCallback() {
                    @Override
                    public void onAdFinished(boolean isSkipped) {
                        // The static path is read again at click time instead of reusing
                        // hasBackgroundImage, so a path cleared or deleted after setup stops the
                        // save.
                        if (AddBrandingActivity.backgroundUrl == null || !new File(AddBrandingActivity.backgroundUrl).exists()) {
                            activity.showMessage("Please select image.");
                            return;
                        }

                        // Missing branding data blocks the save. The positive button opens the
                        // branding profile for this share type; the other button does nothing
                        // here.
                        if (!hasRequiredInputs()) {
                            ConfirmationDialog.show(activity, activity.getResources().getString(R.string.branding_warn_msg_to_provide_input),
                                    activity.getResources().getString(R.string.cancel),
                                    activity.getResources().getString(R.string.settings),
                                    null,
                                    new ConfirmationDialogListener() {
                                        @Override
                                        public void onPositive(DialogFragment dialog) {
                                            // This app is the setupViews parameter, which shadows
                                            // the field of the same name.
                                            Router.getInstance().openBrandingProfile(activity, app, getShareType(), null);
                                        }

                                        @Override
                                        public void onNegative(DialogFragment dialog) {

                                        }

                                        @Override
                                        public void onNeutral(DialogFragment dialog) {

                                        }

                                    });

                            return;
                        }

                        AppContainer.getInstance().getCommonUtils().performClickEffect(doneFab, 5);

                        parentLayout.setDrawingCacheEnabled(true);
                        // Measure and lay out the view so that it can be drawn into a bitmap

                        parentLayout.measure(View.MeasureSpec.makeMeasureSpec(parentLayout.getWidth(), View.MeasureSpec.EXACTLY)
                                , View.MeasureSpec.makeMeasureSpec(parentLayout.getHeight(), View.MeasureSpec.EXACTLY));

                        // Measured at its on-screen size and laid out where it is, so the captured
                        // bitmap is what the user sees.
                        parentLayout.layout(parentLayout.getLeft(), parentLayout.getTop(), parentLayout.getLeft() + parentLayout.getMeasuredWidth(), parentLayout.getTop() + parentLayout.getMeasuredHeight());

                        parentLayout.buildDrawingCache(true);

                        // A null bitmap ends the flow with a log entry only: no file is written
                        // and the activity stays open.
                        Bitmap cacheBmp = AppContainer.getInstance().getCommonUtils().getBitmapFromView(activity, parentLayout);
                        if (cacheBmp != null) {

                            // The saved file gets a new name in the creations folder, so a background
                            // that is itself a creation is not overwritten.
                            final String fileName = AppContainer.getInstance().getCommonUtils().generateImageName();

                            // saveBitmap reports through this callback; a null or non-existent
                            // file ends the flow with only a log entry, so no result is set.
                            AppContainer.getInstance().getCommonUtils().saveBitmap(activity, fileName, cacheBmp, savedFile -> {
                                if (savedFile == null || !savedFile.exists()) {
                                    AppContainer.getInstance().getLogger().log(logTag, "BrandDesign: created file from bitmap is null");
                                    return;
                                }

                                Intent output = new Intent();
                                output.putExtra("BUNDLE_KEY_URL", savedFile.getAbsolutePath());

                                // When getActivity() is null the saved path is dropped and only a log
                                // entry is written.
                                if (getActivity() == null) {
                                    AppContainer.getInstance().getLogger().log(logTag, "BrandDesign: after save branch design activity found null");
                                    return;
                                }

                                // The saved path goes out under BUNDLE_KEY_URL.
                                getActivity().setResult(Activity.RESULT_OK, output);
                                // The activity is finished before the editor is opened; the editor
                                // is started through the activity field, not through
                                // getActivity().
                                getActivity().finish();

                                // Continue to the photo editor with the saved image when requested
                                if (AddBrandingActivity.pickBackgroundOnCreate) {
                                    // The flag is cleared before routing, so the jump to the photo
                                    // editor happens once for each time the flag is set.
                                    AddBrandingActivity.pickBackgroundOnCreate = false;
                                    Router.getInstance().openPhotoEditor(activity, app, savedFile.getAbsolutePath(), "Edit Branding Image & Share", false, false);
                                }

                            });

                        } else {
                            AppContainer.getInstance().getLogger().log(logTag, "BrandDesign: Created bitmap from view is null");
                        }
                    }
                });
            }
        });

        bindBrandingData();
    }

    /**
     * With no arguments only a log entry is written, leaving app null and counter 0.
     */
    public void loadArguments() {
        Bundle args = getArguments();
        if (args == null) {
            AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
            return;
        }
        app = args.getParcelable("BUNDLE_KEY_APP");
        this.counter = args.getInt("BUNDLE_KEY_COUNTER");
    }

    public abstract int getShareType();

    /**
     * Colour int used for every field's text and icon tint, and for the border of the background
     * view.
     */
    public abstract int getTextColor();

    /**
     * Colour int used for the background view and for parentLayout when a personal logo view is
     * present.
     */
    public abstract int getBackgroundColor();

    /**
     * Each field hook returns -1 unless a subclass overrides it with a view id; a non -1 id makes
     * bindBrandingData fill that view and hasRequiredInputs demand its value.
     */
    public int getBusinessNameViewId() {
        return -1;
    }


    public int getBusinessLogoViewId() {
        return -1;
    }


    public int getBusinessEmailViewId() {
        return -1;
    }


    /**
     * Icon hooks are read only when the matching text hook is not -1, so an icon id on its own has
     * no effect.
     */
    public int getBusinessEmailIconViewId() {
        return -1;
    }


    public int getBusinessMobileViewId() {
        return -1;
    }


    public int getBusinessMobileIconViewId() {
        return -1;
    }


    public int getBusinessAddressViewId() {
        return -1;
    }


    public int getBusinessAddressIconViewId() {
        return -1;
    }


    public int getBusinessWebsiteViewId() {
        return -1;
    }


    public int getBusinessWebsiteIconViewId() {
        return -1;
    }


    public int getBusinessSocialLogoViewId() {
        return -1;
    }


    public int getBusinessSocialIdViewId() {
        return -1;
    }


    /**
     * When overridden, the id must name a RelativeLayout, because bindBrandingData casts the found
     * view to that type.
     */
    public int getBackgroundViewId() {
        return -1;
    }

    public int getPersonalNameViewId() {
        return -1;
    }


    public int getPersonalLogoViewId() {
        return -1;
    }


    public int getPersonalDesignationViewId() {
        return -1;
    }


    public int getPersonalDesignationIconViewId() {
        return -1;
    }


    public int getPersonalWebsiteViewId() {
        return -1;
    }


    public int getPersonalWebsiteIconViewId() {
        return -1;
    }


    public int getPersonalEmailViewId() {
        return -1;
    }


    public int getPersonalEmailIconViewId() {
        return -1;
    }


    public int getPersonalMobileViewId() {
        return -1;
    }


    public int getPersonalMobileIconViewId() {
        return -1;
    }


    public int getPersonalSocialLogoViewId() {
        return -1;
    }


    public int getPersonalSocialIdViewId() {
        return -1;
    }


    /**
     * Maps the stored social-media radio button id to its icon; both radio ids in each pair give
     * the same drawable, and any other value falls back to ic_fb.
     */
    private int getSocialIconRes(int socialLogoId) {
        switch (socialLogoId) {
            case R.id.radioLinkedIn2:
            case R.id.radioLinkedIn:
                return R.drawable.ic_linkedin;

            case R.id.radioInstagram2:
            case R.id.radioInstagram:
                return R.drawable.ic_instagram;

            case R.id.radioWhatsapp2:
            case R.id.radioWhatsapp:
                return R.drawable.ic_whatsapp;
        }
        return R.drawable.ic_fb;
    }

    public void bindBrandingData() {
        // With no stored branding the method returns at once and every view keeps what the layout
        // defines.
        BrandingEntity brandingEntity = AppContainer.getInstance().getBrandingRepository().getBranding();
        if (brandingEntity == null) {
            return;
        }

        // Each field block shows the stored value, or the matching hint string when it is null,
        // and tints the text and its optional icon with getTextColor.
        if (getBusinessAddressViewId() != -1) {
            TextView textView = rootView.findViewById(getBusinessAddressViewId());
            textView.setText(brandingEntity.getBusinessAddress() == null ? getString(R.string.branding_hint_brand_address) : brandingEntity.getBusinessAddress());
            textView.setTextColor(getTextColor());
            if (getBusinessAddressIconViewId() != -1) {
                ((ImageView) rootView.findViewById(getBusinessAddressIconViewId())).setColorFilter((getTextColor()));
            }

        }

        if (getBusinessWebsiteViewId() != -1) {
            TextView textView = rootView.findViewById(getBusinessWebsiteViewId());
            textView.setText(brandingEntity.getBusinessWebsite() == null ? getString(R.string.branding_hint_brand_website) : brandingEntity.getBusinessWebsite());
            textView.setTextColor(getTextColor());
            if (getBusinessWebsiteIconViewId() != -1) {
                ((ImageView) rootView.findViewById(getBusinessWebsiteIconViewId())).setColorFilter((getTextColor()));
            }
        }

        if (getBusinessNameViewId() != -1) {
            TextView textView = rootView.findViewById(getBusinessNameViewId());
            textView.setText(brandingEntity.getBusinessName() == null ? getString(R.string.branding_hint_brand_name) : brandingEntity.getBusinessName());
            textView.setTextColor(getTextColor());
        }

        if (getBusinessEmailViewId() != -1) {
            TextView textView = rootView.findViewById(getBusinessEmailViewId());
            textView.setText(brandingEntity.getBusinessEmailId() == null ? getString(R.string.branding_hint_brand_email) : brandingEntity.getBusinessEmailId());
            textView.setTextColor(getTextColor());
            if (getBusinessEmailIconViewId() != -1) {
                ((ImageView) rootView.findViewById(getBusinessEmailIconViewId())).setColorFilter((getTextColor()));
            }
        }

        if (getBusinessMobileViewId() != -1) {
            TextView textView = rootView.findViewById(getBusinessMobileViewId());
            textView.setText(brandingEntity.getBusinessMobile() == null ? getString(R.string.branding_hint_brand_contact) : brandingEntity.getBusinessMobile());
            textView.setTextColor(getTextColor());
            if (getBusinessMobileIconViewId() != -1) {
                ((ImageView) rootView.findViewById(getBusinessMobileIconViewId())).setColorFilter((getTextColor()));
            }
        }

        if (getBusinessSocialIdViewId() != -1) {
            TextView textView = rootView.findViewById(getBusinessSocialIdViewId());
            textView.setText(brandingEntity.getBusinessSocialMediaId() == null ? getString(R.string.branding_hint_brand_socialid) : brandingEntity.getBusinessSocialMediaId());
            textView.setTextColor(getTextColor());
            if (getBusinessSocialLogoViewId() != -1) {
                ((ImageView) rootView.findViewById(getBusinessSocialLogoViewId())).setImageResource(
                        getSocialIconRes(brandingEntity.getBusinessSocialMediaLogo())
                );
            }
        }

        if (getBusinessLogoViewId() != -1) {
            ImageView imageView = rootView.findViewById(getBusinessLogoViewId());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (brandingEntity.getBusinessLogo() != null) {
                // The logo is stored as a Uri string; when it is null the image view keeps what
                // the layout set.
                imageView.setImageURI(Uri.parse(brandingEntity.getBusinessLogo()));
            }
            // A business logo view makes the captured layout white; a personal logo view, handled
            // later in this method, overrides this with getBackgroundColor.
            parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if (getPersonalDesignationViewId() != -1) {
            TextView textView = rootView.findViewById(getPersonalDesignationViewId());
            textView.setText(brandingEntity.getPersonalDesignation() == null ? getString(R.string.branding_hint_personal_designation) : brandingEntity.getPersonalDesignation());
            textView.setTextColor(getTextColor());
            if (getPersonalDesignationIconViewId() != -1) {
                ((ImageView) rootView.findViewById(getPersonalDesignationIconViewId())).setColorFilter((getTextColor()));
            }
        }

        if (getPersonalWebsiteViewId() != -1) {
            TextView textView = rootView.findViewById(getPersonalWebsiteViewId());
            textView.setText(brandingEntity.getPersonalWebsite() == null ? getString(R.string.branding_hint_personal_website) : brandingEntity.getPersonalWebsite());
            textView.setTextColor(getTextColor());
            if (getPersonalWebsiteIconViewId() != -1) {

                ((ImageView) rootView.findViewById(getPersonalWebsiteIconViewId())).setColorFilter((getTextColor()));
            }
        }

        if (getPersonalNameViewId() != -1) {
            TextView textView = rootView.findViewById(getPersonalNameViewId());
            // Unlike the other fields, a missing personal name falls back to the label string, not
            // a hint.
            textView.setText(brandingEntity.getPersonalName() == null ? getString(R.string.branding_label_personal_name) : brandingEntity.getPersonalName());
            textView.setTextColor(getTextColor());
        }

        if (getPersonalEmailViewId() != -1) {
            TextView textView = rootView.findViewById(getPersonalEmailViewId());
            textView.setText(brandingEntity.getPersonalEmailId() == null ? getString(R.string.branding_hint_personal_email) : brandingEntity.getPersonalEmailId());
            textView.setTextColor(getTextColor());
            if (getPersonalEmailIconViewId() != -1) {
                ((ImageView) rootView.findViewById(getPersonalEmailIconViewId())).setColorFilter((getTextColor()));
            }
        }

        if (getPersonalMobileViewId() != -1) {
            TextView textView = rootView.findViewById(getPersonalMobileViewId());
            textView.setText(brandingEntity.getPersonalMobile() == null ? getString(R.string.branding_hint_personal_contact) : brandingEntity.getPersonalMobile());
            textView.setTextColor(getTextColor());
            if (getPersonalMobileIconViewId() != -1) {
                ((ImageView) rootView.findViewById(getPersonalMobileIconViewId())).setColorFilter((getTextColor()));
            }
        }

        if (getPersonalSocialIdViewId() != -1) {
            TextView textView = rootView.findViewById(getPersonalSocialIdViewId());
            textView.setText(brandingEntity.getPersonalSocialMediaId() == null ? getString(R.string.branding_hint_personal_socialid) : brandingEntity.getPersonalSocialMediaId());
            textView.setTextColor(getTextColor());
            if (getPersonalSocialLogoViewId() != -1) {
                ((ImageView) rootView.findViewById(getPersonalSocialLogoViewId())).setImageResource(
                        getSocialIconRes(brandingEntity.getPersonalSocialMediaLogo())
                );
            }
        }


        if (getPersonalLogoViewId() != -1) {
            ImageView imageView = rootView.findViewById(getPersonalLogoViewId());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (brandingEntity.getPersonalLogo() != null) {
                imageView.setImageURI(Uri.parse(brandingEntity.getPersonalLogo()));
            }
            parentLayout.setBackgroundColor(getBackgroundColor());
        }

        if (getBackgroundViewId() != -1) {
            RelativeLayout background = rootView.findViewById(getBackgroundViewId());
            // This colour is replaced at once by the shape set below, which carries the same fill
            // plus a 1px border in the text colour.
            background.setBackgroundColor(getBackgroundColor());

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(getBackgroundColor());
            shape.setStroke(1, getTextColor()); // 1px border in the text color

            background.setBackground(shape);
        }
    }

    /**
     * Returns false when no branding is stored; otherwise every field whose hook is not -1 must be
     * non-null, and empty strings pass. For example, a layout overriding only
     * getBusinessNameViewId returns true with just a name stored, even if the address is null.
     * Icon and background hooks are never checked.
     */
    public boolean hasRequiredInputs() {
        BrandingEntity brandingEntity = AppContainer.getInstance().getBrandingRepository().getBranding();
        if (brandingEntity == null) {
            return false;
        }

        boolean isEnable = true;

        if (getBusinessAddressViewId() != -1 && brandingEntity.getBusinessAddress() == null) {
            isEnable = false;
        }

        if (getBusinessMobileViewId() != -1 && brandingEntity.getBusinessMobile() == null) {
            isEnable = false;
        }

        if (getBusinessWebsiteViewId() != -1 && brandingEntity.getBusinessWebsite() == null) {
            isEnable = false;
        }

        if (getBusinessEmailViewId() != -1 && brandingEntity.getBusinessEmailId() == null) {
            isEnable = false;
        }

        if (getBusinessNameViewId() != -1 && brandingEntity.getBusinessName() == null) {
            isEnable = false;
        }

        if (getBusinessSocialIdViewId() != -1 && brandingEntity.getBusinessSocialMediaId() == null) {
            isEnable = false;
        }

        if (getBusinessLogoViewId() != -1 && brandingEntity.getBusinessLogo() == null) {
            isEnable = false;
        }

        if (getPersonalDesignationViewId() != -1 && brandingEntity.getPersonalDesignation() == null) {
            isEnable = false;
        }

        if (getPersonalMobileViewId() != -1 && brandingEntity.getPersonalMobile() == null) {
            isEnable = false;
        }

        if (getPersonalWebsiteViewId() != -1 && brandingEntity.getPersonalWebsite() == null) {
            isEnable = false;
        }

        if (getPersonalEmailViewId() != -1 && brandingEntity.getPersonalEmailId() == null) {
            isEnable = false;
        }

        if (getPersonalNameViewId() != -1 && brandingEntity.getPersonalName() == null) {
            isEnable = false;
        }

        if (getPersonalSocialIdViewId() != -1 && brandingEntity.getPersonalSocialMediaId() == null) {
            isEnable = false;
        }

        if (getPersonalLogoViewId() != -1 && brandingEntity.getPersonalLogo() == null) {
            isEnable = false;
        }

        return isEnable;
    }
}
