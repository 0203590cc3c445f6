/*
 * Holds the same fully qualified view model class name string as ConsentViewModelName.
 */
package app.consent5;

public abstract class ConsentViewModelAlias {
    public static String viewModelClassName = "com.zalrozo.network.information.ui.ui.consent.ConsentVM";
}
