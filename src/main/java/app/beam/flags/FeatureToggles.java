package app.beam.flags;

public abstract class FeatureToggles {
    /**
     * Always returns true, so every branch gated by it always runs.
     */
    public static boolean isEnabled() {
        return true;
    }
}
