package com.google.android.branddesign;

/**
 * Base of EmptyAdapter. Code in this package that means RecyclerView.Adapter names it qualified.
 */
public class Adapter {
}
