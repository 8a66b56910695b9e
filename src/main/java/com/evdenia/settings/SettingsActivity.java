/*
 * Settings screen that lists support, legal, promotion, tutorial, purchase and data-clearing
 * actions as rows, all handled by one onClick switch. onCreate sets the layout, binds the views
 * and reads the app and other values from the intent extras, then sets up the toolbar and rows.
 * loadExtras has to run before setupViews because the visibility checks and every Router call use
 * this.app. Most rows hand the current app to Router; help and support builds an email chooser,
 * and clearing app data first asks for confirmation. Which rows show depends on feature checks,
 * stored menu records and string preferences.
 */
package com.evdenia.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.AppDatabase;
import com.google.android.branddesign.ConfirmationDialog;
import com.google.android.branddesign.ConfirmationDialogListener;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.features.branding.editor.BrandingDesignFragment;
import com.evdenia.features.menu.AppPromotionPageType;
import com.evdenia.luxuryphotoframes.R;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@Override
	public String getScreenTitle() {
		return getString(R.string.settings);
	}

	@BindView(R.id.btnHelpAndSupport)
	LinearLayout btnHelpAndSupport;

	@BindView(R.id.btnTermsAndConditions)
	LinearLayout btnTermsAndConditions;

	@BindView(R.id.btnPrivacyPolicy)
	LinearLayout btnPrivacyPolicy;

	@BindView(R.id.btnFeedback)
	LinearLayout btnFeedback;

	@BindView(R.id.btnRemoveAppCache)
	LinearLayout btnRemoveAppCache;

	@BindView(R.id.btnUpdateBrandingProfile)
	LinearLayout btnUpdateBrandingProfile;

	@BindView(R.id.btnPopularApps)
	LinearLayout btnPopularApps;

	@BindView(R.id.btnSimilarApps)
	LinearLayout btnSimilarApps;

	@BindView(R.id.btnAllApps)
	LinearLayout btnAllApps;

	@BindView(R.id.btnRateUs)
	LinearLayout btnRateUs;

	@BindView(R.id.btnShareApp)
	LinearLayout btnShareApp;

	@BindView(R.id.btnTemplateBasedMessegingTutorial)
	LinearLayout btnTemplateBasedMessegingTutorial;
	@BindView(R.id.btnQuotesEditorTutorial)
	LinearLayout btnQuotesEditorTutorial;

	@BindView(R.id.btnBrandingEditorTutorial)
	LinearLayout btnBrandingEditorTutorial;

	@BindView(R.id.btnPhotoEditorTutorial)
	LinearLayout btnPhotoEditorTutorial;

	@BindView(R.id.btnPremiumApp)
	LinearLayout btnPremiumApp;

	@BindView(R.id.btnBuyMeACoffee)
	LinearLayout btnBuyMeACoffee;

	@BindView(R.id.btnBuyGift)
	LinearLayout btnBuyGift;

	@BindView(R.id.btnBlog)
	LinearLayout btnBlog;

	@BindView(R.id.btnPlayGames)
	LinearLayout btnPlayGames;

	@BindView(R.id.txtAppVersion)
	TextView txtAppVersion;

	/**
	 * Tag for the log line written when the intent carries no extras.
	 */
	private final String logTag = "SettingsActivity";

	// 1. app
	private App app = null;
	// 2. section
	private Section section = null;
	// 3. menu
	private Menu menu = null;
	// 4. screenTitle
	private String screenTitle = null;


	/**
	 * setContentView and binding must come before setupToolbar and setupViews, which use the bound
	 * views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ButterKnife.bind(this);

		loadExtras();
		setupToolbar(toolbar);
		setupViews();
	}


	/**
	 * Returns the id of the ad container in this layout, where FeedbackActivity returns -1.
	 */
	@Override
	public int getAdContainerId() {
		return R.id.LinearLayout_adViewContainer;
	}

	/**
	 * The toolbar's up arrow closes the screen; other items go to BaseActivity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each case matches a row registered in setupViews; an id with no case does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnFeedback:
				Router.getInstance().openFeedback(this, this.app);
				break;
			case R.id.btnHelpAndSupport:
				// EXTRA_EMAIL takes an array of addresses, not a single string.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[]{"support@helpdesk.example"});

				emailIntent.putExtra(Intent.EXTRA_SUBJECT,
						this.getString(R.string.help_and_support_for_app) + " : " +
								"Luxury Photo Frames Editor: DP & Dual Frames");

				// Body starts with device info followed by a greeting. Subject is the localized
				// prefix, a separator and the app title.
				emailIntent.putExtra(Intent.EXTRA_TEXT, SettingsUtils.getDeviceInfo(this)
						+ "\r\n\r\nHi Support Team,\r\n");
				// The type must be set before createChooser wraps the intent, since the chooser
				// matches target apps by it.
				emailIntent.setType("text/html");
				// Any app that handles the send intent is offered in the chooser.
				startActivity(Intent.createChooser(emailIntent,
						getString(R.string.send_mail)));
				break;

			case R.id.btnTermsAndConditions:
				Router.getInstance().openTermsAndConditions(this, this.app);
				break;

			case R.id.btnPrivacyPolicy:
				Router.getInstance().openPrivacyPolicy(this, this.app);
				break;

			// Deleting app data cannot be undone, so it runs only from the dialog's positive
			// button.
			case R.id.btnRemoveAppCache:
				String strConfirmTitle = getString(R.string.delete_application_cache);
				String strMessage = null;
				String strCancelBtn = getString(R.string.cancel);
				String strSubmitBtn = getString(R.string.delete);

				// The title is the dialog's message; strMessage (null) leaves out the third button.
				ConfirmationDialog.show(this, strConfirmTitle,
						strCancelBtn, strSubmitBtn, strMessage, new ConfirmationDialogListener() {
							@Override
							public void onNegative(DialogFragment fragment) {
							}

							@Override
							public void onPositive(DialogFragment fragment) {
								// When SettingsUtils.canClearAppData returns false, the positive
								// button does nothing. The negative and neutral buttons never act.
								if (SettingsUtils.canClearAppData(SettingsActivity.this)) {

									// clearApplicationUserData erases this app's own data on the
									// device. Any exception is only printed, and the screen stays
									// as it was.
									try {
										// clearing app data
										ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
										// note: it has a return value!
										activityManager.clearApplicationUserData();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onNeutral(DialogFragment fragment) {
							}
						});

				break;

			case R.id.btnUpdateBrandingProfile:
				Router.getInstance().openBrandingProfile(this, this.app, BrandingDesignFragment.SHARE_TYPE_BUSINESS, null);
				break;
			// The three app-link rows share one Router call and differ only in the page type:
			// PROMOTED, SIMILAR or ALL.
			case R.id.btnPopularApps:
				Router.getInstance().openAppLinks(this, this.app, AppPromotionPageType.PROMOTED);
				break;

			case R.id.btnSimilarApps:
				Router.getInstance().openAppLinks(this, this.app, AppPromotionPageType.SIMILAR);
				break;

			case R.id.btnAllApps:
				Router.getInstance().openAppLinks(this, this.app, AppPromotionPageType.ALL);
				break;

			case R.id.btnShareApp:
				AppContainer.getInstance().getAppFlowHelper().shareApp(this, this.app,false);
				break;

			case R.id.btnRateUs:
				Router.getInstance().rateApp(this);
				break;

			case R.id.btnTemplateBasedMessegingTutorial:
				Router.getInstance().showTemplateMessagesTutorial(this, this.app);
				break;

			case R.id.btnQuotesEditorTutorial:
				Router.getInstance().showQuotesEditorTutorial(this, this.app);
				break;

			case R.id.btnBrandingEditorTutorial:
				Router.getInstance().showBrandingEditorTutorial(this, this.app);
				break;

			case R.id.btnPhotoEditorTutorial:
				Router.getInstance().showPhotoEditorTutorial(this, this.app);
				break;

			case R.id.btnPremiumApp:
				Router.getInstance().openPremiumApp(this, this.app);
				break;
			case R.id.btnBuyMeACoffee:
				Router.getInstance().openBuyMeACoffee(this, this.app);
				break;
			case R.id.btnBuyGift:
				Router.getInstance().openBuyGift(this, this.app);
				break;
			case R.id.btnBlog:
				Router.getInstance().openBlog(this, this.app);
				break;
			case R.id.btnPlayGames:
				Router.getInstance().openPlayGames(this, this.app);
				break;

		}
	}


	/**
	 * Without extras the method logs and returns, leaving app, menu, section and screenTitle null,
	 * so setupViews and every Router call then get a null app. When extras exist but the title key
	 * is missing, screenTitle becomes an empty string, not null.
	 */
	public void loadExtras(){


		Bundle extras = getIntent().getExtras();
		// validate
		if (extras == null) {
			AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
			return;
		}

		// 1. app
		this.app = extras.getParcelable("BUNDLE_KEY_APP");

		// 2. menu
		this.menu = extras.getParcelable("BUNDLE_KEY_MENU");

		// 3. section
		this.section = extras.getParcelable("BUNDLE_KEY_CURRENT_SECTION");

		// 4. screenTitle
		this.screenTitle = extras.getString("BUNDLE_KEY_SCREEN_TITLE", "");
	}

	/**
	 * One listener, this activity, serves all twenty rows. A new row needs both a
	 * setOnClickListener call here and a case in onClick.
	 */
	private void setupViews() {
		btnHelpAndSupport.setOnClickListener(this);
		btnTermsAndConditions.setOnClickListener(this);
		btnPrivacyPolicy.setOnClickListener(this);
		btnShareApp.setOnClickListener(this);
		btnFeedback.setOnClickListener(this);
		btnRemoveAppCache.setOnClickListener(this);
		btnPopularApps.setOnClickListener(this);
		btnSimilarApps.setOnClickListener(this);
		btnAllApps.setOnClickListener(this);
		btnRateUs.setOnClickListener(this);
		btnTemplateBasedMessegingTutorial.setOnClickListener(this);
		btnQuotesEditorTutorial.setOnClickListener(this);
		btnBrandingEditorTutorial.setOnClickListener(this);
		btnPhotoEditorTutorial.setOnClickListener(this);
		btnPremiumApp.setOnClickListener(this);
		btnUpdateBrandingProfile.setOnClickListener(this);
		btnBuyMeACoffee.setOnClickListener(this);
		btnBuyGift.setOnClickListener(this);
		btnBlog.setOnClickListener(this);
		btnPlayGames.setOnClickListener(this);

		// The version text is a fixed string, not read from the package, so it changes only when
		// this line does.
		txtAppVersion.setText("App Version : 2.0.38");
		// branding profile option
		if(!FeatureUtils.isBrandingProfileEnabled(this, this.app)){
			// Rows are only hidden here, never shown, so when the feature check passes they keep
			// the visibility the layout gives them.
			btnUpdateBrandingProfile.setVisibility(View.GONE);
		}

		// photo editor tutorial
		if(!FeatureUtils.isPhotoEditorEnabled(this, this.app)){
			btnPhotoEditorTutorial.setVisibility(View.GONE);
		}

		// tutorials are hidden when their content is not available
		if(AppContainer.getInstance().getDatabase().find(AppDatabase.KIND_MENU, "17ae5ff8-946d-11eb-ab7d-005056910262", Menu.class)==null){
			// Each tutorial row is hidden when the database has no menu record under its fixed id.
			// This lookup runs every time the screen is created.
			btnQuotesEditorTutorial.setVisibility(View.GONE);
		}

		if(AppContainer.getInstance().getDatabase().find(AppDatabase.KIND_MENU, "c3abbe56-96af-11ed-a1eb-0242ac120002", Menu.class)==null){
			btnBrandingEditorTutorial.setVisibility(View.GONE);
		}

		if(AppContainer.getInstance().getDatabase().find(AppDatabase.KIND_MENU, "7bcdee0c-96b3-11ed-a1eb-0242ac120002", Menu.class)==null){
			btnTemplateBasedMessegingTutorial.setVisibility(View.GONE);
		}


		// Boolean.valueOf is true only for the text true in any letter case. "TRUE" shows the row,
		// while null, "1" or "yes" leave it as the layout set it. These four rows are only ever
		// made visible here.
		if (Boolean.valueOf(AppContainer.getInstance().getPreferences().getString(this, "PREFKEY_enableBuyGiftLink"))) {
			btnBuyGift.setVisibility(View.VISIBLE);
		}

		if (Boolean.valueOf(AppContainer.getInstance().getPreferences().getString(this, "PREFKEY_enableBlogLink"))) {
			btnBlog.setVisibility(View.VISIBLE);
		}
		if (Boolean.valueOf(AppContainer.getInstance().getPreferences().getString(this, "PREFKEY_enableBuyMeCoffeeLink"))) {
			btnBuyMeACoffee.setVisibility(View.VISIBLE);
		}
		if (Boolean.valueOf(AppContainer.getInstance().getPreferences().getString(this, "PREFKEY_enablePlayGameLink"))) {
			btnPlayGames.setVisibility(View.VISIBLE);
		}

		// A stored package name longer than five characters shows the premium row. For example,
		// "com.ab" (6 characters) shows it, while "com.a" (5), an empty string or null hides it.
		String strPkg = AppContainer.getInstance().getPreferences().getString(this, "PREFKEY_primiumAppPkg");
		if(strPkg!=null && strPkg.length()>5){
			btnPremiumApp.setVisibility(View.VISIBLE);
		}else{
			btnPremiumApp.setVisibility(View.GONE);
		}
	}
}
