/*
 * Declares two Kotlin suspend calls, one fetching and one pushing, each keyed by two strings.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;

public interface RemoteSource {

  Object fetchRemote(String identifier, String cacheKey, Continuation continuation);

  Object pushRemote(String path, String transferToken, Continuation continuation);
}
