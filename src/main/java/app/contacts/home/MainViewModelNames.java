/*
 * Exposes a view model's fully qualified class name, assigned in a static initializer.
 */
package app.contacts.home;

public abstract class MainViewModelNames {

    public static String className;

    static {
        className =
                "com.zalrozo.beam.contactscleaner.ui.main.MainViewModel";
    }
}
