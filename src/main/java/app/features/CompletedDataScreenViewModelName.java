/*
 * Holds the same class name string as CompletedDataScreenClassName, in a separate mutable field.
 */
package app.features;

public abstract class CompletedDataScreenViewModelName {
   public static String className = "com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenViewModel";
}
