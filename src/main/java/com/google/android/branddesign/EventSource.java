package com.google.android.branddesign;

/**
 * The source EventForwarder passes on with each event.
 */
public interface EventSource {
}
