/*
 * Declares suspending user-facing calls over bookmarks and categories. Each takes a Kotlin
 * Continuation and returns Object, which carries either the typed result named in the Continuation
 * or the coroutine suspension marker.
 */
package app.repository3;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.data.model.ApiRequest;
import app.data.model.AppSettings;
import app.data.model.Category;
import app.data.model.CategoryAndBookmarkItem;
import app.data.model.CategoryBookmarkItemCount;
import com.zalrozo.bookmarks.engine.model.BookmarkItem;
import java.util.List;
import kotlin.Unit;

public interface UserRepository {
    Object logout(Continuation<? super Flow<List<CategoryBookmarkItemCount>>> continuation);

    Object verify(String str, Continuation<? super Unit> continuation);

    Object fetchProfile(String str, Continuation<? super Flow<List<BookmarkItem>>> continuation);

    /**
     * The four strings are positional and unnamed, so callers must follow the implementation's
     * order exactly.
     */
    Object register(String str, String str2, String str3, String str4, Continuation<? super BookmarkItem> continuation);

    Object updateSettings(AppSettings appSettings, Continuation<? super Category> continuation);

    /**
     * Not suspending: the Flow is returned at once, and any waiting happens when it is collected.
     */
    Flow<String> getUserFlow();

    Object login(String str, Continuation<? super Category> continuation);

    Object submit(Category category2, Continuation<? super Unit> continuation);

    Object sendRequest(ApiRequest apiRequest, Continuation<? super BookmarkItem> continuation);

    Object deleteByKey(String str, Continuation<? super CategoryAndBookmarkItem> continuation);
}
