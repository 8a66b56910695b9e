/*
 * Wraps a MapEventListener: each event received is passed on with the fixed target as the source,
 * in place of the incoming event, together with the same map.
 */
package com.google.android.branddesign;

import java.util.Map;

/**
 * Forwards events to {@link #delegate}, passing {@link #target} as the event source.
 */
final class EventForwarder implements MapEventListener {
    final EventSource target;
    private final MapEventListener delegate;

    public EventForwarder(EventSource target, MapEventListener delegate) {
        this.target = target;
        this.delegate = delegate;
    }

    static MapEventListener getDelegate(EventForwarder forwarder) {
        return forwarder.delegate;
    }

    @Override public final void onEvent(Object event, Map tempEventData) {
        EventData data = (EventData) event;
        delegate.onEvent(target, tempEventData);
    }
}
