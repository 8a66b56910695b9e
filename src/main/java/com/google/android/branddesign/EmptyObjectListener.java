/*
 * Final Listener over Object that declares no members of its own.
 */
package com.google.android.branddesign;

public final class EmptyObjectListener implements Listener<Object> {
}
