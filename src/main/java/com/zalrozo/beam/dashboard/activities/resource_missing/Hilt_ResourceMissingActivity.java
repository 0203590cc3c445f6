/*
 * Wires a dependency-injection component into ResourceMissingActivity. A manager is built lazily
 * under a lock, and the component it yields injects the concrete activity once, from a listener
 * that fires when the context becomes available. After super.onCreate the manager's retained
 * view-model state is fetched, and onDestroy clears it. The listener is added in the constructor,
 * so inject has already run by the time injectIfNecessary executes.
 */
package com.zalrozo.beam.dashboard.activities.resource_missing;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.missing.ResourceMissingActivityInjector;

import componentholders.ComponentCasts;
import componentholders.ComponentProvider;
import componentholders.GeneratedComponent;

import injection.components.ActivityComponentManager;
import injection.components.ViewModelCreationState;

import viewmodelfactories.ViewModelFactoryProvider;

public abstract class Hilt_ResourceMissingActivity extends AppCompatActivity implements GeneratedComponent {
    /**
     * Assigned only when the application implements ComponentProvider, so it can stay null for the
     * whole lifecycle.
     */
    public ViewModelCreationState savedStateHandleHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Per-instance guard: the component is asked to inject this activity at most once.
     */
    public boolean injected = false;

    public Hilt_ResourceMissingActivity() {
        addInjectListener();
    }

    private void injectIfNecessary() {
        if (getApplication() instanceof ComponentProvider) {
            savedStateHandleHolder = getComponentManager().getRetainedComponent();
            // Only a holder that reports itself cleared is given the default creation extras; one
            // that is already set keeps its callbacks.
            if(savedStateHandleHolder.isCleared()) {
                savedStateHandleHolder.setCallbacks(getDefaultViewModelCreationExtras());
            }
        }
    }

    private void addInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the component call, so a nested or repeated inject returns at
            // once, and a throwing component is not retried.
            injected = true;
            Object generatedComponent = generatedComponent();
            ((ResourceMissingActivityInjector) generatedComponent).injectInto((ResourceMissingActivity) ComponentCasts.cast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.create(
                /* activity = */ this,
                /* base = */ super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, where the context-available listener has already triggered
        // inject.
        injectIfNecessary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock matters when two threads both passed the outer
                // check: only the first builds the manager, and the volatile write makes it
                // visible to the other.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
