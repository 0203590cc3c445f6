/*
 * Holds a view model's fully qualified class name as a mutable static string.
 */
package app.features;

public abstract class CompletedDataScreenClassName {
   public static String className = "com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenViewModel";
}
