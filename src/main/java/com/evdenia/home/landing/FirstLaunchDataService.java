/*
 * Background job that records a first launch and an ad request entry through the API service;
 * DrawerMenuActivity queues it on a fresh start. enqueueFirstLaunch adds the intent to
 * JobIntentService's queue under job id 1. onHandleWork ignores the intent and makes both calls in
 * turn on a worker thread, each in its own try, so a failure in the first does not stop the
 * second.
 */
package com.evdenia.home.landing;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.branddesign.ApiCallback;
import com.google.android.branddesign.AppContainer;
import com.evdenia.utils.ErrorCodes;

public class FirstLaunchDataService extends androidx.core.app.JobIntentService {

    public static void enqueueFirstLaunch(Context context, Intent intent) {
        // JobIntentService expects every enqueue for this class to use the same job id, here 1.
        enqueueWork(context, FirstLaunchDataService.class, 1, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            AppContainer.getInstance().getApiService().saveFirstLaunchEntrySync();
        } catch (Exception ex) {
        }
        try {
            // Both callback methods are empty, so the call's outcome is not used.
            AppContainer.getInstance().getApiService().saveAdRequestEntrySync(new ApiCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(boolean isSuccess, String data, String errorMsg, ErrorCodes errorCode) {
                }
            });
        } catch (Exception ex) {
        }
    }

}
