/*
 * Holds a fully qualified class name in a mutable public static field, the same text that
 * RateUsViewModelNames holds.
 */
package app.rating2;

public abstract class RateUsViewModelAlias {
    public static String rateUsViewModelAlias = "com.zalrozo.beam.dashboard.ui.rateus.RateUsVM";
}
