/*
 * Holds a view model's fully qualified class name in a static string field.
 */
package app.contacts.home;

public abstract class MainViewModelRefs {

    public static String className = "com.zalrozo.beam.contactscleaner.ui.main.MainViewModel";
}
