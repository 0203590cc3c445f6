package app.contacts.ui;

import java.util.List;

import com.brabedor.module.contactcleanupcore.models.Contact;

import kotlin.Pair;

/** What the user does on the show-contacts screen. */
public interface ContactsBaseView {
    void onSearchQueryChanged(String query);

    void onGroupSearchQueryChanged(String query);

    void onActionClicked();

    void onDeleteConfirmed();

    void onGroupActionConfirmed();

    void onGroupClicked(Pair<String, List<Contact>> contactGroup);

    void onContactSelectionToggled(int index, Contact contact);

    void onGroupContactSelectionToggled(String key, int index, boolean isAlreadySelected);

    void onGroupSelectionToggled(String key, boolean isAlreadySelected);

    void onSelectAllClicked();

    void onSelectAllGroupsClicked();

    void onClearSelectionClicked();

    void onContactClicked(Contact contact);

    void onContactOpened(Contact contact);

    void onDeleteContactClicked(Contact contact);

    void onShowcaseRequested();

    void onShowcaseDismissed();
}
