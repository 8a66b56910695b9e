/*
 * Holds one Config reference, fixed at construction in a final field.
 */
package com.google.android.branddesign;

public final class ConfigHolder {
    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }
}
