/*
 * Holds a fully qualified class name in a mutable static string, identical to
 * ConsentViewModelName.
 */
package app.consent4;

public abstract class ConsentViewModelAlias {

    public static String className = "com.zalrozo.beam.contactscleaner.ui.consent.ConsentViewModel";
}
