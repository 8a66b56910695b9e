/*
 * Works with a ContactDetailView. The constructor reads the contact's like state from the app
 * database under the kind "contacts", toggleLike flips that state in the database and tells the
 * view, and shareContact builds a text body and sends it to the share screen through CommonUtils.
 * The database decides the like state, so the flag on the Contact object is overwritten from it
 * each time.
 */
package com.google.android.branddesign;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Contact;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

/**
 * Keeps the like of one contact and shares it as text.
 */
public class ContactDetailPresenter {
    /**
     * The key under which likes of contacts are stored, used by both isLiked and setLiked.
     */
    private static final String KIND = "contacts";
    private final BaseActivity activity;
    private final Section section;
    private final ContactDetailView view;

    /**
     * The like state of the contact is read from the database, since a contact from a search
     * carries none.
     */
    public ContactDetailPresenter(BaseActivity activity, Section section, ContactDetailView view, Contact contact) {
        this.activity = activity;
        this.section = section;
        this.view = view;
        if (contact != null && contact.getUuid() != null) {
            contact.setLiked(AppContainer.getInstance().getDatabase().isLiked(KIND, contact.getUuid()));
        }
    }

    public void toggleLike(Contact contact) {
        if (contact == null) {
            return;
        }
        // The new state is the database state inverted, not the flag on the object, so a stale
        // flag cannot make a tap store the old state again.
        boolean liked = !AppContainer.getInstance().getDatabase().isLiked(KIND, contact.getUuid());
        contact.setLiked(liked);
        // Stored with the contact's section uuid. The view is updated only after the write call
        // returns.
        AppContainer.getInstance().getDatabase().setLiked(KIND, contact.getSectionUuid(), contact, liked);
        view.setLiked(liked);
    }

    /**
     * The contact as plain text: name, subtitle, then the phone, email, website and address that
     * it has.
     */
    public String getContactText(Contact contact) {
        // The title always comes first, with no label.
        StringBuilder text = new StringBuilder(String.valueOf(contact.getTitle()));
        appendLine(text, null, contact.getSubtitle());
        appendLine(text, activity.getString(R.string.texts_contact_phone), contact.getPhone());
        appendLine(text, activity.getString(R.string.texts_contact_email), contact.getEmail());
        appendLine(text, activity.getString(R.string.texts_contact_website), contact.getWebsite());
        appendLine(text, activity.getString(R.string.texts_contact_address), contact.getAddress());
        return text.toString();
    }

    private void appendLine(StringBuilder text, String label, String value) {
        // Blank values are skipped. Kept values are trimmed and each goes on its own line as
        // "label: value", while the subtitle line has no label.
        if (value != null && value.trim().length() > 0) {
            text.append('\n');
            if (label != null) {
                text.append(label).append(": ");
            }
            text.append(value.trim());
        }
    }

    public void shareContact(App app, Contact contact) {
        if (contact == null) {
            return;
        }
        // The body is the contact text, then a blank line, then the app link.
        String body = getContactText(contact) + "\n\n" + AppContainer.getInstance().getAppFlowHelper().getAppLink(activity, app);
        AppContainer.getInstance().getAnalytics().logEvent(activity, "Contacts->share", contact.getUuid());
        // The section title is passed only when a section was given; otherwise that argument is
        // null.
        ShareItem shareItem = new ShareItem(activity.getString(R.string.texts_share_contact), contact.getTitle(), body, null, "text/plain", null,
                section != null ? section.getTitle() : null);
        AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
    }
}
