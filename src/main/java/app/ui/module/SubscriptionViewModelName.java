package app.ui.module;

public abstract class SubscriptionViewModelName {

    /**
     * Not final, so any code can reassign this class name.
     */
    public static String className = "com.zalrozo.beam.subscription.ui.legacy.screen.main.SubscriptionViewModel";

}
