/*
 * Holds a fully qualified class name in a mutable static string.
 */
package app.addcategory;

public abstract class AddCategoryViewModelKey {
    public static String className = "com.zalrozo.bookmarks.ui.ui.screens.add_category.AddCategoryViewModel";
}
