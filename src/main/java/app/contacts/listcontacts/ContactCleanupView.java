/*
 * Declares the callbacks a contact-cleanup screen offers on top of DialogProvider: progress
 * display, per-position contact updates, error display, retry and deletion.
 */
package app.contacts.listcontacts;

import com.brabedor.module.contactcleanupcore.models.Contact;

import app.contacts.ui.DialogProvider;

public interface ContactCleanupView extends DialogProvider {

    void showProgress();

    void hideProgress();

    void updateContact(int position, Contact contact);

    void showError2(String message);

    void onRetry2();

    void deleteContact(Contact contact);

}
