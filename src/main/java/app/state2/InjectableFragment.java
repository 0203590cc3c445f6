/*
 * Base fragment that injects its dependencies when it attaches. Either onAttach overload first
 * builds a context wrapper once. Then injectOnce takes the component from a lazily created
 * manager, casts it to FragmentInjector and injects this fragment as a SubscriptionFragment. After
 * that, getContext returns the wrapper, and the layout inflater is cloned into a context obtained
 * from bd0.f_2.d.
 */
package app.state2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import componentholders.GeneratedComponent;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.binding.BaseFragment;

public abstract class InjectableFragment extends BaseFragment implements GeneratedComponent {

    public ContextWrapper contextWrapper;

    /**
     * Set once, together with the wrapper; when true, getContext keeps returning the wrapper even
     * after the base context becomes null.
     */
    public boolean contextReady;

    /**
     * Marked volatile so that the double-checked read in getComponentManager sees a fully
     * published reference.
     */
    public volatile bd0.f_2 componentManager;

    public final Object componentLock = new Object();

    /**
     * Set before inject runs, so an injection that throws is not retried on a later attach.
     */
    public boolean injected = false;

    public InjectableFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void ensureComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = bd0.f_2.c(super.getContext(), this);
            contextReady = app.torvoza.FragmentGetContextFix.isFragmentGetContextFixEnabled(super.getContext());
        }
    }

    public final Object b() {
        return getComponentManager().b();
    }

    @Override
    public Object generatedComponent() {
        return b();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextReady) {
            return null;
        } else {
            ensureComponentContext();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ad0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    public final bd0.f_2 getComponentManager() {
        // The second check, made under componentLock, stops two threads from both calling
        // createComponentManager.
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
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle saveInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(saveInstanceState);
        return layoutInflater.cloneInContext(bd0.f_2.d(layoutInflater, this));
    }

    public bd0.f_2 createComponentManager() {
        return new bd0.f_2(this);
    }

    public void injectOnce() {
        if (!injected) {
            injected = true;
            // The component must implement FragmentInjector and this instance must be a
            // SubscriptionFragment; otherwise a cast throws ClassCastException.
            FragmentInjector fragmentInjector = (FragmentInjector) b();
            SubscriptionFragment castFragment = (SubscriptionFragment) UnsafeCasts.unsafeCast(this);
            fragmentInjector.inject(castFragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Runs before ensureComponentContext, so a wrapper kept from an earlier attach is compared
        // with the new activity, and a mismatch fails with the message shown.
        Preconditions.checkState(wrapper == null || bd0.f_2.e(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectOnce();
    }
}
