package com.google.android.branddesign;

import com.evdenia.dtos.entity.Contact;

import java.util.List;

/**
 * A screen that lists contacts (a section's or the liked ones).
 */
public interface ContactListView {
    /**
     * The loaded contacts (may be null); isSuccess false means they could not be fetched and the
     * list holds only what was cached.
     */
    void onContactsLoaded(List<Contact> contacts, boolean isSuccess);
}
