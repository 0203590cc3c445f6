package contacts;

import com.zalrozo.beam.contactscleaner.activity.ContactsCleanerActivity;

/** The activity component's injector for the contacts cleaner. */
public interface ContactsCleanerInjector {

    /** Sets the injected fields of the given ContactsCleanerActivity. */
    void injectContactsCleanerActivity(ContactsCleanerActivity activity);
}
