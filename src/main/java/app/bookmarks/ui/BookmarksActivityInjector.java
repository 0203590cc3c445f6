/*
 * Contract for putting dependencies into a BookmarksActivity instance.
 */
package app.bookmarks.ui;

import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity;

public interface BookmarksActivityInjector {
    void inject(BookmarksActivity bookmarkMainActivity);
}
