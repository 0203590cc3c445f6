/*
 * Holds the same class name string as BookmarkMainViewModelPath, in its own static field.
 */
package app.bookmarks.ui;

public abstract class BookmarkMainViewModelRef {

   public static String className = "com.zalrozo.bookmarks.ui.ui.activity.main.BookmarkMainViewModel";
}
