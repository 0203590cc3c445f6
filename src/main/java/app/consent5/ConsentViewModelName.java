/*
 * Holds one fully qualified view model class name as a static, non-final string.
 */
package app.consent5;

public abstract class ConsentViewModelName {
    public static String viewModelClassName = "com.zalrozo.network.information.ui.ui.consent.ConsentVM";
}
