/*
 * Callback interface whose single method receives an object together with an untyped map.
 */
package com.google.android.branddesign;

import java.util.Map;

public interface MapEventListener {
    void onEvent(Object obj, Map map);
}
