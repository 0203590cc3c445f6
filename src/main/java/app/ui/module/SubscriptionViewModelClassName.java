package app.ui.module;

public abstract class SubscriptionViewModelClassName {

    /**
     * Holds the same string as SubscriptionViewModelName.className.
     */
    public static String className = "com.zalrozo.beam.subscription.ui.legacy.screen.main.SubscriptionViewModel";

}
