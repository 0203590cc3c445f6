/*
 * Sets up Hilt-style injection for a fragment. On attach, it wraps the host context once, creates
 * its component manager lazily, and injects the concrete BridgeFragment through that component
 * exactly once. Both onAttach overloads call initContextOnce before injectFragment. getContext
 * returns the wrapped context, and the layout inflater is cloned with a context built from it. The
 * same component manager also backs generatedComponent and the default view model factory.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.BaseFragment;

import injection.components.f_2;

import com.zalrozo.beam.subscription.ui.bridge.ui.BridgeFragment;

import componentholders.GeneratedComponent;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BridgeFragmentBase extends BaseFragment implements GeneratedComponent {
    public ContextWrapper contextWrapper;
    /**
     * Set from FragmentGetContextFix when the wrapper is built. When true, getContext keeps
     * returning the wrapper even after the base context becomes null.
     */
    public boolean contextInitialized;
    public volatile f_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    public BridgeFragmentBase(int layoutRes) {
        super(layoutRes);
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().b();
    }

    @Override
    public Context getContext() {
        // Returns null only when the fragment is detached and the flag is false. For example, a
        // detached fragment with the flag set to true gets its old wrapper back.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initContextOnce();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ad0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    // Created lazily with double-checked locking.
    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check under componentLock stops two threads that both read null from
                // each creating a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context activity) {
        super.onAttach(activity);
        initContextOnce();
        injectFragment();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(f_2.d(onGetLayoutInflater, this));
    }

    public f_2 createComponentManager() {
        return new f_2(this);
    }

    public final void initContextOnce() {
        if (contextWrapper == null) {
            contextWrapper = f_2.c(super.getContext(), this);
            contextInitialized = app.torvoza.FragmentGetContextFix.isFragmentGetContextFixEnabled(super.getContext());
        }
    }

    public void injectFragment() {
        if (!injected) {
            // The flag is set before inject runs, so any later onAttach call skips injection.
            injected = true;
            ((BridgeFragmentInjector) generatedComponent()).inject((BridgeFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is built only once, so reattaching to a different activity would leave it
        // tied to the old one; this check fails instead.
        Preconditions.checkState(
                contextWrapper == null || f_2.e(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextOnce();
        injectFragment();
    }
}
