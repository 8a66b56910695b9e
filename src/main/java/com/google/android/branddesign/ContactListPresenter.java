/*
 * Drives a contact list screen by numbering each load, liked load or search from latestRequest;
 * show passes a result on only while its number is still the latest, so a slow answer never
 * overwrites a newer one. A section load reads the database first and asks ContentRepository only
 * when that cache is stale or empty. A null section turns every load and every search into the
 * liked-contacts load, so the query is ignored there.
 */
package com.google.android.branddesign;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Contact;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the contacts of a section (cached rows while fresh, else from the server), searches them,
 * loads the liked contacts and opens a contact. In favourite mode the contact opens for a result,
 * so the liked list can reload after an unlike.
 */
public class ContactListPresenter {
    private final String tag = "ContactListPresenter";
    private final BaseActivity activity;
    private final Section section;
    private final ContactListView view;
    /**
     * Count of issued requests, starting at 0 and read only by show. Example: loadContacts takes 1
     * and a search then takes 2, so when the answer for 1 arrives late it is dropped.
     */
    private int latestRequest;
    private final boolean favMode;

    public ContactListPresenter(BaseActivity activity, Section section, ContactListView view, boolean favMode) {
        this.activity = activity;
        this.section = section;
        this.view = view;
        this.favMode = favMode;
    }

    public void loadContacts() {
        if (section == null) {
            loadLikedContacts();
            return;
        }
        final int request = ++latestRequest;
        final AppDatabase database = AppContainer.getInstance().getDatabase();
        // The background step returns null when the "section_" key is due for refresh, the same
        // key fetchList writes for section items, so a stale cache reaches the server just as an
        // empty one does.
        TaskRunner.getInstance().execute(
                () -> database.isRefreshRequired("section_" + section.getUuid()) ? null : database.getContacts(section.getUuid()),
                cached -> {
                    if (cached != null && cached.size() > 0) {
                        show(request, cached, true);
                    } else {
                        // On a server failure fetchList still returns the cached rows it read
                        // back, and they are shown flagged as not successful.
                        ContentRepository.getInstance().fetchContacts(activity, section.getUuid(), null,
                                (items, error) -> show(request, items, error == null));
                    }
                });
    }

    public void loadLikedContacts() {
        final int request = ++latestRequest;
        TaskRunner.getInstance().execute(() -> AppContainer.getInstance().getDatabase().getFavouriteContacts(),
                items -> show(request, items, items != null));
    }

    /** Only the answer to the latest load or search reaches the view. */
    private void show(int request, List<Contact> items, boolean isSuccess) {
        if (request == latestRequest) {
            view.onContactsLoaded(items, isSuccess);
        }
    }

    /**
     * Contacts whose name holds the query. Offline, the cached contacts are searched.
     */
    public void search(final String query) {
        if (section == null) {
            loadLikedContacts();
            return;
        }
        final int request = ++latestRequest;
        ContentRepository.getInstance().fetchContacts(activity, section.getUuid(), query, (items, error) -> {
            // On failure fetchList returns the section's whole cached list, not a filtered one, so
            // the query is applied here as a case-insensitive substring match on the title; a null
            // query becomes "" and keeps every row.
            if (error == null) {
                show(request, items, true);
                return;
            }
            List<Contact> found = new ArrayList<>();
            String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
            if (items != null) {
                for (Contact contact : items) {
                    if (String.valueOf(contact.getTitle()).toLowerCase(Locale.ROOT).contains(q)) {
                        found.add(contact);
                    }
                }
            }
            show(request, found, false);
        });
    }

    public void openContact(App app, Section contactSection, Contact contact) {
        // Without the contact's own section the detail screen cannot open, so the user sees a
        // generic error message and nothing is opened.
        if (contactSection == null) {
            AppContainer.getInstance().getLogger().warn(tag, "No section for contact " + contact.getUuid());
            activity.showMessage(activity.getString(R.string.something_went_wrong));
            return;
        }
        Router.getInstance().openContactDetail(activity, app, contact, contactSection, favMode);
    }
}
