package app.contacts.ui;

import java.util.List;

import com.brabedor.module.contactcleanupcore.models.Contact;

import kotlin.Pair;

/**
 * The show-contacts screen's dialogs: the action confirmation, a group's contacts, a single
 * deletion and a contact's details.
 */
public interface DialogProvider {
    boolean shouldShowConfirmation();

    String getConfirmationTitle();

    String getConfirmationDescription();

    void onConfirmationDismissed();

    boolean shouldShowGroupDialog();

    Pair<String, List<Contact>> getSelectedGroup();

    void onGroupDialogDismissed();

    Contact getPendingDeletionContact();

    void onDeleteContactDialogResult(boolean delete);

    Contact getContactForDetails();

    List<Object> getContactDetailItems();

    List<Object> getContactCallLogs();

    void onContactDetailsDismissed();

    void onContactDetailsClosed();
}
