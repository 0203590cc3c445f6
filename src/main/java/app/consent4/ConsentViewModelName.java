/*
 * Holds the same fully qualified class name string as ConsentViewModelAlias, in a reassignable
 * field.
 */
package app.consent4;

public abstract class ConsentViewModelName {

    public static String className = "com.zalrozo.beam.contactscleaner.ui.consent.ConsentViewModel";
}
