package app.navigation6;

/**
 * Shares the getLabel signature with Labeled, so a single method satisfies both.
 */
public interface Titled {
    String getLabel();
}
