/*
 * InjectableFragment casts the component it obtains to this type and calls inject to fill the
 * fragment.
 */
package app.ui.module;

public interface FragmentInjector {

    void inject(SubscriptionFragment subscriptionFragment);
}
