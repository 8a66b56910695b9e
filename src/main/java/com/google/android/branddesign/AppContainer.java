/*
 * Builds one instance of each app-wide service from the application context when init runs, and
 * hands the same container out from getInstance afterwards. getInstance returns null until init
 * has been called. The getters return the shared instances. The branding repository is the only
 * one built later, from the container's database, on its first request.
 */
package com.google.android.branddesign;

import android.content.Context;

import com.evdenia.features.branding.profile.BrandingRepository;
import com.evdenia.services.ads.AdmobAdsModule;

/**
 * Holds one instance of each app-wide service. CoreInitializer creates it when the app starts.
 */
public class AppContainer {
    /**
     * Replaced on every init call, so services obtained earlier keep pointing at the previous
     * container's objects.
     */
    private static AppContainer instance;

    private final Logger logger;
    private final Analytics analytics;
    private final Preferences preferences;
    private final AppFlowHelper appFlowHelper;
    private final CommonUtils commonUtils;
    private final AdmobAdsModule adsModule;
    private final DialogHelper dialogHelper;
    private final AppDatabase database;
    private final ApiService apiService;

    /**
     * Each service is built once here, in this order. AppFlowHelper, AppDatabase and ApiService
     * receive the context.
     */
    private AppContainer(Context context) {
        logger = new Logger();
        analytics = new Analytics();
        preferences = new Preferences();
        appFlowHelper = new AppFlowHelper(context);
        commonUtils = new CommonUtils();
        adsModule = new AdmobAdsModule();
        dialogHelper = new DialogHelper();
        database = new AppDatabase(context);
        apiService = new ApiService(context);
    }

    static void init(Context context) {
        // The application context is stored instead of the caller's, so the services never hold on
        // to an Activity.
        instance = new AppContainer(context.getApplicationContext());
    }

    public static AppContainer getInstance() {
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public AppFlowHelper getAppFlowHelper() {
        return appFlowHelper;
    }

    public CommonUtils getCommonUtils() {
        return commonUtils;
    }

    public AdmobAdsModule getAdsModule() {
        return adsModule;
    }

    public DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public ApiService getApiService() {
        return apiService;
    }

    private BrandingRepository brandingRepository;

    /**
     * The saved branding profile (business and personal details), created on first use.
     */
    public BrandingRepository getBrandingRepository() {
        // Built from the container's own database, so it reads and writes the same tables as every
        // other caller.
        if (brandingRepository == null) {
            brandingRepository = new BrandingRepository(database);
        }
        return brandingRepository;
    }
}
