/*
 * Event contract that extends DialogProvider with back and close navigation, contact selection and
 * removal, item importance updates, refresh and retry, a loading toggle, and requests to show
 * dialogs, errors and messages.
 */
package ui;

import com.brabedor.module.contactcleanupcore.models.Contact;

import kotlin.Pair;

import app.contacts.ui.DialogProvider;

public interface MessagesViewEvents extends DialogProvider {
    void onBack();

    void onClose();

    void onContactRemoved(Contact contact);

    void onContactSelected(Contact contact);

    void onItemUpdated(String itemId, boolean isImportant);

    void onRefresh();

    void onRetry();

    void setLoading(boolean enabled);

    void showDialog(Pair messagePair);

    void showError(String message);

    void showMessage(String message, int durationLong, boolean isError);
}
