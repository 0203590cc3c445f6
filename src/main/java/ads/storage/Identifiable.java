package ads.storage;

/**
 * Something identified by a string id.
 */

public interface Identifiable {
    /**
     * This interface imposes no null, format or uniqueness rule on the id.
     */
    String getId();
}
