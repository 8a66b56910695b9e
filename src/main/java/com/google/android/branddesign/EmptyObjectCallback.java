/*
 * Final Callback over Object that declares no members of its own.
 */
package com.google.android.branddesign;

public final class EmptyObjectCallback implements Callback<Object> {
}
