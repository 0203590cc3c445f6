/*
 * Adds raw-List getters for the selected contacts and for all contacts to ContactsBaseView.
 */
package app.contacts.listcontacts;

import java.util.List;

import app.contacts.ui.ContactsBaseView;

public interface ContactListView extends ContactsBaseView {

    List getSelectedContacts();

    List getContacts();
}
