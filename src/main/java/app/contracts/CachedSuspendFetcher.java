/*
 * Marker subtype of SuspendFetcher that declares no methods of its own.
 */
package app.contracts;

public interface CachedSuspendFetcher extends SuspendFetcher {
}
