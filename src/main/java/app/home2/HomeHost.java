/*
 * Contract for a host that reports activity state, resolves labels by key and refreshes.
 */
package app.home2;

public interface HomeHost {
  boolean isActive();

  String resolveLabel(String key);

  void refresh();
}
