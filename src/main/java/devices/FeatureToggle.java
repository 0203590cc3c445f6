package devices;

public  abstract class FeatureToggle {

    /**
     * Always true; no runtime condition or configuration is consulted.
     */
    public static boolean isEnabled() {
        return true;
    }
}
