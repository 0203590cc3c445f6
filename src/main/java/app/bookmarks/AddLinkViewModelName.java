/*
 * Holds one fully qualified view model class name as a static, non-final string.
 */
package app.bookmarks;

public abstract class AddLinkViewModelName {
    public static String viewModelClassName = "com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkScreenViewModel";
}
