/*
 * Receives a SubscriptionFragment to inject; InjectableFragment calls it once per instance.
 */
package app.state2;

public interface FragmentInjector {
    void inject(SubscriptionFragment castFragment);
}
