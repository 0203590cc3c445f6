/*
 * Holds the same class name string as TrashViewModelName, also in a non-final static.
 */
package app.trash;

public abstract class TrashViewModelRef {
  public static String viewModelName = "com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel";
}
