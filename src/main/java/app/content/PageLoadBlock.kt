package app.content

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class PageLoadBlock(private val  mediaStoreSource: MediaStoreSource) {
    // Runs the query in a child coroutine of the given scope and returns its result.
    suspend operator fun invoke(scope: CoroutineScope) = scope.async {
        // An exception from the query is rethrown to the caller by await.
        mediaStoreSource.queryTrashedFiles()
    }.await()
}
