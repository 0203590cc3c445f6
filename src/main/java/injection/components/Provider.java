package injection.components;

/**
 * Supplies one object per call; callers decide caching.
 */
public interface Provider {

    Object get();
}
