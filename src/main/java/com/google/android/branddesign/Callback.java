package com.google.android.branddesign;

/**
 * Marker implemented by EmptyObjectCallback. Callbacks in this package are nested types
 * (FontQuery.Callback ...), named qualified.
 */
public interface Callback<T> {
}
