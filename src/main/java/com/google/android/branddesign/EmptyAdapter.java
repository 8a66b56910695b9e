/*
 * Final Adapter subclass that adds no members and inherits all behavior unchanged.
 */
package com.google.android.branddesign;

public final class EmptyAdapter extends Adapter {
}
