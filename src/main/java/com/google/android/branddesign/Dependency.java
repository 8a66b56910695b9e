package com.google.android.branddesign;

/**
 * What DelegatingProvider's provider supplies.
 */
public interface Dependency {
}
