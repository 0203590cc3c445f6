/*
 * Keeps a fully qualified view model class name in a static field that is not final.
 */
package app.home2;

public abstract class HomeViewModelNameHolder {
  public static String viewModelClassName=
      "com.zalrozo.beam.dashboard.activities.home.HomeViewModel";
}
