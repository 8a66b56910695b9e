package com.google.android.branddesign;

/**
 * The object SharedInstanceHolder shares.
 */
final class SharedInstance {
}
