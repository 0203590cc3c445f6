/*
 * Base activity that injects WebViewActivity's fields and ties the activity to a retained
 * view-model state object. The constructor registers a context-available listener that calls
 * inject() once. inject() takes the component from a lazily built ActivityComponentManager and
 * hands it this activity. After super.onCreate, onCreate fetches the retained state from that same
 * manager, and onDestroy clears it, so both steps depend on getActivityComponentManager returning
 * one shared instance.
 */
package com.zalrozo.common.ui.screen.activities.internal;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import componentholders.GeneratedComponent;

import injection.components.ActivityComponentManager;
import injection.components.ViewModelCreationState;

import viewmodelfactories.ViewModelFactoryProvider;

public abstract class Hilt_WebViewActivity extends AppCompatActivity implements GeneratedComponent {
    /**
     * volatile is required for the double-checked locking: without it another thread could see a
     * non-null reference before the manager's construction is visible.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the injection call so that a repeated inject() does nothing; it is never reset.
     */
    public boolean injected = false;
    /**
     * Stays null unless the application is a dagger.hilt.internal.GeneratedComponentManager, which
     * is why onDestroy checks it before clearing.
     */
    public ViewModelCreationState componentManager;

    public Hilt_WebViewActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_WebViewActivity.this.inject();
            }
        });
    }

    /**
     * Overridable hook; getActivityComponentManager calls it at most once per activity instance.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponentManager().generatedComponent();
    }

    // Lazily creates the component manager with double-checked locking.
    public final ActivityComponentManager getActivityComponentManager() {
        if (activityComponentManager == null) {
            synchronized (componentManagerLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((WebViewActivityComponent) generatedComponent()).injectActivity((WebViewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.create(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * componentManager is assigned whenever the application is a dagger.hilt.internal.GeneratedComponentManager, even when its b() is
     * false, and onDestroy still calls a() on it.
     */
    private void injectOnCreate() {
        // The && short-circuits, so for any other application type nothing is fetched and
        // componentManager keeps its null. setCallbacks receives the creation extras only when
        // isCleared() reports true.
        if ((getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) && (componentManager = getActivityComponentManager().getRetainedComponent()).isCleared()) {
            componentManager.setCallbacks(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectOnCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewModelCreationState viewModelCreationState = componentManager;
        if (viewModelCreationState != null) {
            viewModelCreationState.clear();
        }
    }
}
