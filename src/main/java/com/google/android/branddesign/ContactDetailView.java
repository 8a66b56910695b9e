package com.google.android.branddesign;

/**
 * The screen that shows one contact.
 */
public interface ContactDetailView {
    void setLiked(boolean isLiked);
}
