package com.google.android.branddesign;

import com.evdenia.AppController;

/**
 * The running app's session: the application object, once it has started its services.
 */
public class AppSession {
    public static AppController get() {
        return AppContainer.getInstance() == null ? null : AppController.getInstance();
    }
}
