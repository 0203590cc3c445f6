/*
 * Empty abstract class; it has no members and can't be instantiated directly.
 */
package injection.support;

public abstract class ScopeMarker {
}
