package com.google.android.branddesign;

/**
 * A ServiceHandle paired with the executor it runs on.
 */
public final class BoundServiceHandle {
    public final ServiceHandle handle;
    public final TaskExecutor executor;

    public BoundServiceHandle(ServiceHandle handle, TaskExecutor executor) {
        this.handle = handle;
        this.executor = executor;
    }
}
