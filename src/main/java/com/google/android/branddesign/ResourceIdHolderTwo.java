/*
 * Exposes one integer resource identifier, assigned once in a static initializer.
 */
package com.google.android.branddesign;

public final class ResourceIdHolderTwo {
    public static final int resourceId;

    static {
        resourceId = 2131362344;
    }
}
