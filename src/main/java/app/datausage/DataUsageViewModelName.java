/*
 * Holds the fully qualified class name of a view model as a string.
 */
package app.datausage;

public abstract class DataUsageViewModelName {

    public static String name = "com.zalrozo.network.information.ui.ui.datausage.DataUsageViewModel";
}
