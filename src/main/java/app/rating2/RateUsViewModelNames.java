/*
 * Holds a fully qualified class name in a mutable public static field, the same text that
 * RateUsViewModelAlias holds.
 */
package app.rating2;

public abstract class RateUsViewModelNames {
    public static String rateUsViewModelName = "com.zalrozo.beam.dashboard.ui.rateus.RateUsVM";
}
