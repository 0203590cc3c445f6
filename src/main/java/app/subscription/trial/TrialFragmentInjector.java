package app.subscription.trial;

/** The fragment component's side of BaseTrialFragment: fills the trial paywall's injected fields. */
public interface TrialFragmentInjector {
    void inject(SubscriptionTrialFragment fragment);
}
