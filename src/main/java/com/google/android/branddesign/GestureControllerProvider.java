/*
 * Lets callers get the gesture library's GestureController from any implementing object.
 */
package com.google.android.branddesign;

import com.alexvasilkov.gestures.GestureController;

public interface GestureControllerProvider {
    public GestureController getController();
}
