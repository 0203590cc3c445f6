/*
 * Contract that the fragment's generated component is cast to for injecting a
 * SubscriptionTrialFragment.
 */
package app.hilt;

public interface FragmentInjector {
   void inject(SubscriptionTrialFragment fragment);
}
