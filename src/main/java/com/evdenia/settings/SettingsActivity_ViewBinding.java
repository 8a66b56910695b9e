/*
 * Connects SettingsActivity's toolbar, twenty row layouts and version text to the views of its
 * layout, and releases them on unbind. The constructor looks up each id under the given root view
 * and casts it to the field's type. unbind nulls every field it set, so the activity no longer
 * holds those views.
 */
package com.evdenia.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evdenia.luxuryphotoframes.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private SettingsActivity target;

  /**
   * Every lookup is required. If the layout lacks an id, or the view under it is not the declared
   * Toolbar, LinearLayout or TextView, findRequiredViewAsType throws and the activity cannot be
   * bound. The quoted field name appears in that exception's message.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, 
        R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each row is bound as a LinearLayout, and SettingsActivity gives every row the same click
    // listener.
    target.btnHelpAndSupport = Utils.findRequiredViewAsType(source, 
        R.id.btnHelpAndSupport, "field 'btnHelpAndSupport'", LinearLayout.class);
    target.btnTermsAndConditions = Utils.findRequiredViewAsType(source, 
        R.id.btnTermsAndConditions, "field 'btnTermsAndConditions'", LinearLayout.class);
    target.btnPrivacyPolicy = Utils.findRequiredViewAsType(source, 
        R.id.btnPrivacyPolicy, "field 'btnPrivacyPolicy'", LinearLayout.class);
    target.btnFeedback = Utils.findRequiredViewAsType(source, 
        R.id.btnFeedback, "field 'btnFeedback'", LinearLayout.class);
    target.btnRemoveAppCache = Utils.findRequiredViewAsType(source, 
        R.id.btnRemoveAppCache, "field 'btnRemoveAppCache'", LinearLayout.class);
    target.btnUpdateBrandingProfile = Utils.findRequiredViewAsType(source, 
        R.id.btnUpdateBrandingProfile, "field 'btnUpdateBrandingProfile'", LinearLayout.class);
    target.btnPopularApps = Utils.findRequiredViewAsType(source, 
        R.id.btnPopularApps, "field 'btnPopularApps'", LinearLayout.class);
    target.btnSimilarApps = Utils.findRequiredViewAsType(source, 
        R.id.btnSimilarApps, "field 'btnSimilarApps'", LinearLayout.class);
    target.btnAllApps = Utils.findRequiredViewAsType(source, 
        R.id.btnAllApps, "field 'btnAllApps'", LinearLayout.class);
    target.btnRateUs = Utils.findRequiredViewAsType(source, 
        R.id.btnRateUs, "field 'btnRateUs'", LinearLayout.class);
    target.btnShareApp = Utils.findRequiredViewAsType(source, 
        R.id.btnShareApp, "field 'btnShareApp'", LinearLayout.class);
    target.btnTemplateBasedMessegingTutorial = Utils.findRequiredViewAsType(source, 
        R.id.btnTemplateBasedMessegingTutorial, "field 'btnTemplateBasedMessegingTutorial'", LinearLayout.class);
    target.btnQuotesEditorTutorial = Utils.findRequiredViewAsType(source, 
        R.id.btnQuotesEditorTutorial, "field 'btnQuotesEditorTutorial'", LinearLayout.class);
    target.btnBrandingEditorTutorial = Utils.findRequiredViewAsType(source, 
        R.id.btnBrandingEditorTutorial, "field 'btnBrandingEditorTutorial'", LinearLayout.class);
    target.btnPhotoEditorTutorial = Utils.findRequiredViewAsType(source, 
        R.id.btnPhotoEditorTutorial, "field 'btnPhotoEditorTutorial'", LinearLayout.class);
    target.btnPremiumApp = Utils.findRequiredViewAsType(source, 
        R.id.btnPremiumApp, "field 'btnPremiumApp'", LinearLayout.class);
    target.btnBuyMeACoffee = Utils.findRequiredViewAsType(source, 
        R.id.btnBuyMeACoffee, "field 'btnBuyMeACoffee'", LinearLayout.class);
    target.btnBuyGift = Utils.findRequiredViewAsType(source, 
        R.id.btnBuyGift, "field 'btnBuyGift'", LinearLayout.class);
    target.btnBlog = Utils.findRequiredViewAsType(source, 
        R.id.btnBlog, "field 'btnBlog'", LinearLayout.class);
    target.btnPlayGames = Utils.findRequiredViewAsType(source, 
        R.id.btnPlayGames, "field 'btnPlayGames'", LinearLayout.class);
    // The version label is the only TextView; setupViews writes its text after binding.
    target.txtAppVersion = Utils.findRequiredViewAsType(source, 
        R.id.txtAppVersion, "field 'txtAppVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views of a destroyed layout. After this,
    // any use of these fields in SettingsActivity would hit null.
    target.toolbar = null;
    target.btnHelpAndSupport = null;
    target.btnTermsAndConditions = null;
    target.btnPrivacyPolicy = null;
    target.btnFeedback = null;
    target.btnRemoveAppCache = null;
    target.btnUpdateBrandingProfile = null;
    target.btnPopularApps = null;
    target.btnSimilarApps = null;
    target.btnAllApps = null;
    target.btnRateUs = null;
    target.btnShareApp = null;
    target.btnTemplateBasedMessegingTutorial = null;
    target.btnQuotesEditorTutorial = null;
    target.btnBrandingEditorTutorial = null;
    target.btnPhotoEditorTutorial = null;
    target.btnPremiumApp = null;
    target.btnBuyMeACoffee = null;
    target.btnBuyGift = null;
    target.btnBlog = null;
    target.btnPlayGames = null;
    target.txtAppVersion = null;
  }
}
