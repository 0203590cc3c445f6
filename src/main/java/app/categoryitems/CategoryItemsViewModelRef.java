/*
 * Holds the fully qualified class name of a view model as a string.
 */
package app.categoryitems;

public abstract class CategoryItemsViewModelRef {

  public static String name = "com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsScreenViewModel";
}
