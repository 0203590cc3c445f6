/*
 * Sets up a fragment for dependency injection. onAttach wraps the host context and then injects
 * once through a component taken from a lazily built FragmentComponentManager. getContext and
 * onGetLayoutInflater hand out the wrapped context, so callers and inflated views get the wrapper
 * instead of the raw host context. The injected flag limits injection to one run per instance. The
 * Activity overload of onAttach fails when the fragment is attached again to a different activity.
 */
package app.ui.module;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.BaseFragment;
import app.torvoza.FragmentGetContextFix;

import componentholders.GeneratedComponent;
import componentholders.ComponentCasts;
import dagger.hilt.internal.Preconditions;

import injection.components.FragmentComponentManager;

/**
 * Base fragment that lazily creates its component manager and injects itself when attached.
 */
public abstract class InjectableFragment extends BaseFragment implements GeneratedComponent {

    public ContextWrapper contextWrapper;
    /**
     * Set from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
     * returning the wrapper after the base context becomes null.
     */
    public boolean contextInitialized;
    /**
     * Volatile so that the unlocked first check in getComponentManager sees a fully published
     * instance.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards creation of componentManager so that at most one manager is built per fragment.
     */
    public final Object componentLock = new Object();
    public boolean injected = false;


    public InjectableFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initContext() {
        // The wrapper is built once; later calls, including repeated attaches, keep the first one.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixEnabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach the base context is null and the flag is false, so getContext
        // returns null rather than wrapping a null context.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        } else {
            initContext();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ad0.a_2.b(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().getComponent();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Context context) {
        // The super call comes first so that the base context is set before initContext wraps it.
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    /**
     * Subclasses can override this to supply another manager; it runs at most once per instance,
     * under componentLock.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectIfNeeded() {
        // The flag is set before injecting, so a second onAttach call does not inject again.
        if (!injected) {
            injected = true;
            // The component must implement FragmentInjector and this fragment must be a
            // SubscriptionFragment, or the casts throw ClassCastException.
            FragmentInjector fragmentInjector = (FragmentInjector) generatedComponent();
            fragmentInjector.inject((SubscriptionFragment) ComponentCasts.cast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initContext so the check sees only a wrapper from an earlier attach; on the
        // first attach it is null and the check passes.
        ContextWrapper contextWrapper = this.contextWrapper;
        // A repeated attach must unwrap to the same activity, because the wrapper and the injected
        // fields belong to the first one; otherwise checkState throws.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.unwrapContext(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        // Both onAttach overloads run these two steps; the null check on the wrapper and the
        // injected flag make the second run do nothing.
        initContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a wrapping context so that inflated views see the
        // component-aware context.
        return original.cloneInContext(
                FragmentComponentManager.createInflaterWrapper(original, this));
    }
}
