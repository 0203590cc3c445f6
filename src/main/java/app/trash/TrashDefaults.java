/*
 * Reports availability as a constant: isAvailable always returns true.
 */
package app.trash;

public abstract class TrashDefaults {
  public static boolean isAvailable() {
    return true;
  }
}
