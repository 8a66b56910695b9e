package com.google.android.branddesign;

/**
 * The event type EventForwarder accepts.
 */
public interface EventData {
}
