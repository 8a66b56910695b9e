/*
 * Supplies a new BoundServiceHandle on each get, pairing the ServiceHandle from the first supplier
 * with the shared ExecutorHolder executor, which must be non-null.
 */
package com.google.android.branddesign;

public final class PairedProvider implements Supplier {

    private final ValueSupplier firstProvider;
    private final ValueSupplier secondProvider;

    public PairedProvider(ValueSupplier firstProvider, ValueSupplier secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        ServiceHandle firstValue = (ServiceHandle) this.firstProvider.get();
        TaskExecutor executor = ExecutorHolder.EXECUTOR;
        Checks.checkNotNull(executor);
        return new BoundServiceHandle(firstValue, executor);
    }
}
