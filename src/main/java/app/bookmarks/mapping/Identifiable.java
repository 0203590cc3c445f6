package app.bookmarks.mapping;

/**
 * Something that has a string id
 */
public interface Identifiable {
  /**
   * Single abstract method, so a lambda can implement this interface.
   */
  String getId();
}
