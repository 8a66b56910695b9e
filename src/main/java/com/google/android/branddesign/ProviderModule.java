package com.google.android.branddesign;

/**
 * Module behind DelegatingProvider: provides the dependency it is given.
 */
public final class ProviderModule {
    public static Object provide(Dependency dependency) {
        return dependency;
    }
}
