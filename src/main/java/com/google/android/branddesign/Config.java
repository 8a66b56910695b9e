package com.google.android.branddesign;

/**
 * The value ConfigHolder keeps.
 */
public class Config {
}
