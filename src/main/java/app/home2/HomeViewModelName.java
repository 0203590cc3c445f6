/*
 * Holds a fully qualified view model class name in a mutable static field.
 */
package app.home2;

public abstract class HomeViewModelName {
  public static String viewModelClassName=
      "com.zalrozo.beam.dashboard.activities.home.HomeViewModel";
}
