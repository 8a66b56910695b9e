/*
 * Final class with no fields or methods, carrying no state.
 */
package com.google.android.branddesign;

public final class EmptyMarker {
}
