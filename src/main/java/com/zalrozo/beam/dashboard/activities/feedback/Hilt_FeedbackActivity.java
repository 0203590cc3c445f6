/*
 * Supplies FeedbackActivity's dependency injection and view-model wiring through an
 * ActivityComponentManager that is created lazily on first use. A context-available listener
 * registered in the constructor calls inject, which casts the manager's component to
 * FeedbackInjector and injects the activity once. onCreate then obtains a retained
 * ViewModelCreationState and onDestroy clears it. The default view-model factory is routed through
 * ViewModelFactoryProvider.
 */
package com.zalrozo.beam.dashboard.activities.feedback;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import componentholders.ComponentProvider;
import componentholders.GeneratedComponent;
import injection.components.ActivityComponentManager;
import injection.components.ViewModelCreationState;
import viewmodelfactories.ViewModelFactoryProvider;

import app.feedback3.FeedbackInjector;

public abstract class Hilt_FeedbackActivity extends ComponentActivity implements GeneratedComponent {
    public Hilt_FeedbackActivity() {
        // Registering here ensures the listener exists before ComponentActivity's onCreate
        // dispatches context availability, so injection runs inside super.onCreate before
        // injectIfNeeded.
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener(){

            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        // Skipped unless the application is a ComponentProvider, in which case viewModelLifecycle stays
        // null; onDestroy checks for that.
        if (getApplication() instanceof ComponentProvider) {
            viewModelLifecycle = getComponentManager().getRetainedComponent();
            // The default creation extras are passed only to a cleared holder.
            if (viewModelLifecycle.isCleared()) {
                viewModelLifecycle.setCallbacks(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed through ViewModelFactoryProvider rather than returned directly.
        return ViewModelFactoryProvider.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so inject has already created and used the same
        // component manager by this point.
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null when injectIfNeeded did not assign the holder, so only an assigned
        // holder is cleared.
        if (viewModelLifecycle != null) {
            viewModelLifecycle.clear();
        }
    }

    /**
     * volatile lets the unlocked first read in getComponentManager see a fully published manager
     * from another thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /**
     * The flag is set before the injector call, so a failing injection is not retried by later
     * inject calls.
     */
    public boolean injected = false;

    public ViewModelCreationState viewModelLifecycle;

    public void inject() {
        if(!injected) {
            injected = true;

            // The cast throws ClassCastException if the component is another type.
            FeedbackInjector injector = (FeedbackInjector) generatedComponent();
            injector.injectInto((FeedbackActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            // Double-checked locking: the second null test stops two threads that both saw null
            // from creating two managers.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
