/*
 * Holds a fully qualified view model class name in a public, non-final static field.
 */
package app.contacts2;

public abstract class ContactListNames {

    public static String viewModelClassName =
            "com.zalrozo.beam.contactscleaner.ui.contacts.ContactListViewModel";
}
