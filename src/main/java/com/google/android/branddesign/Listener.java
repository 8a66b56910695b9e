package com.google.android.branddesign;

/**
 * Marker implemented by EmptyObjectListener. Listeners in this package are nested types, named
 * qualified.
 */
public interface Listener<T> {
}
