/*
 * Factory whose each get call wraps the context from its provider in a new ContextHolder; that
 * provider must be a ContextProvider, or the cast throws.
 */
package com.google.android.branddesign;

public final class ContextBoundProvider implements Factory {
    private final Provider contextProvider;

    public ContextBoundProvider(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final ContextHolder get() {
        return new ContextHolder(((ContextProvider) this.contextProvider).getContext());
    }
}
