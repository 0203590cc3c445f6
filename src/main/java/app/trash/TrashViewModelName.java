/*
 * Holds a fully qualified trash view model class name in a non-final static field.
 */
package app.trash;

public abstract class TrashViewModelName {
  public static String viewModelName = "com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel";
}
