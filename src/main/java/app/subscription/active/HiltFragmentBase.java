/*
 * Fragment base that lazily builds a component manager, wraps the host context so lookups go
 * through the fragment's component, and injects ActiveSubscriptionFragment dependencies on the
 * first attach. Both attach overloads create the wrapper and call injectOnce, and the injected
 * flag limits injection to one run. getContext, the layout inflater and generatedComponent all go
 * through the same wrapper and manager.
 */
package app.subscription.active;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.torvoza.FragmentGetContextFix;

import app.ui.binding.BaseFragment;

import com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionFragment;

import injection.components.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import injectionsupport.ComponentManager;
import dagger.hilt.internal.Preconditions;


/**
 * Base fragment that sets up the Hilt component and injects the fragment once on attach.
 */
public abstract class HiltFragmentBase extends BaseFragment implements ComponentManager {

    /**
     * Volatile so that the double-checked lock in getComponentManager publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /**
     * Created on the first attach or getContext call and then kept, so later calls reuse the same
     * wrapper.
     */
    public ContextWrapper componentContext;
    /**
     * Comes from FragmentGetContextFix. When true, getContext keeps returning the wrapper even after
     * the host context is gone.
     */
    public boolean contextReady;
    public boolean injected = false;

    public HiltFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectOnce();
    }

    @Override
    public Context getContext() {
        // With no host context and the getContext fix off, null is returned instead of creating a
        // wrapper around a null context.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the wrapped context makes views inflated by this fragment see
        // the component context instead of the bare activity.
        return inflater.cloneInContext(FragmentComponentManager.createInflaterWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ad0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().getComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Throws IllegalStateException when an existing wrapper wraps a different activity,
        // because the component was built for the first host.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.unwrapContext(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectOnce();
    }

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixEnabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The flag is set before injecting, so repeated attach calls skip injection; the flag is never
     * reset.
     */
    public void injectOnce() {
        if (!injected) {
            injected = true;
            ((ActiveSubscriptionInjector) generatedComponent()).inject((ActiveSubscriptionFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
