/*
 * Keeps one shared TaskExecutor, an anonymous subtype that overrides no members.
 */
package com.google.android.branddesign;

/**
 * The shared TaskExecutor.
 */
final class ExecutorHolder {
    static final TaskExecutor EXECUTOR = new TaskExecutor() {
    };
}
