/*
 * Holds the same fully qualified view model class name string as AddLinkViewModelName.
 */
package app.bookmarks;

public abstract class AddLinkViewModelAlias {
    public static String viewModelClassName = "com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkScreenViewModel";
}
