/*
 * Holds the same class name string as ContactListNames, also in a mutable static field.
 */
package app.contacts2;

public abstract class ContactListNamesAlt {

    public static String viewModelClassName =
            "com.zalrozo.beam.contactscleaner.ui.contacts.ContactListViewModel";
}
