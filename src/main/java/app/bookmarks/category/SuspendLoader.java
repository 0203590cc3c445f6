/*
 * Declares a coroutine-style loader that turns engine bookmark items into UI category items and
 * delivers them through the Continuation argument.
 */
package app.bookmarks.category;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SuspendLoader {
   Object loadAll(List<com.zalrozo.bookmarks.engine.model.BookmarkItem> list,
         Continuation<? super List<com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem>> continuation);
}
