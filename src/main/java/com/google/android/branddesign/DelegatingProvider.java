/*
 * Factory whose each get call pulls a value from the wrapped provider, casts it to Dependency and
 * returns the result of the static ProviderModule.provide.
 */
package com.google.android.branddesign;

public final class DelegatingProvider implements Factory {
    private final ProviderModule module;
    private final Provider provider;

    public DelegatingProvider(ProviderModule module, Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return ProviderModule.provide((Dependency) this.provider.get());
    }
}
