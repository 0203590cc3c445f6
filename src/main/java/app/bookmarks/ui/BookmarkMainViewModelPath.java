/*
 * Exposes one fully qualified view model class name as a static string that any code can reassign.
 */
package app.bookmarks.ui;

public abstract class BookmarkMainViewModelPath {

    public static String className = "com.zalrozo.bookmarks.ui.ui.activity.main.BookmarkMainViewModel";
}
