/*
 * Shares the lazy-manager and retained-state pattern but splits injection in two. A private
 * injectBase performs the base-level injection under the injected flag, and the public inject
 * delegates to it unless a subclass overrides it. The listener always calls injectBase first and
 * then the overridable inject. Without an override, that second call finds the flag already set
 * and does nothing. The class also implements GeneratedComponentManager<Object>, whose
 * generatedComponent is met by the final method below.
 */
package com.zalrozo.beam.resources.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.config2.ComposeBottomBannerActivityInjector;

import componentholders.ComponentCasts;
import componentholders.ComponentProvider;
import componentholders.GeneratedComponent;

import injection.components.ActivityComponentManager;
import injection.components.ViewModelCreationState;

import viewmodelfactories.ViewModelFactoryProvider;

/**
 * Base for the banner activities. Subclasses override inject, so the listener registered here
 * sets the base's own fields first and then dispatches to their version.
 */
public abstract class Hilt_ComposeBottomBannerActivity extends AppCompatActivity implements GeneratedComponent,
        dagger.hilt.internal.GeneratedComponentManager<Object> {
    public ViewModelCreationState savedStateHandleHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards only injectBase; an override of inject is not covered and must keep its own guard.
     */
    public boolean injected = false;

    public Hilt_ComposeBottomBannerActivity() {
        addInjectListener();
    }

    private void injectIfNecessary() {
        if (getApplication() instanceof ComponentProvider) {
            savedStateHandleHolder = getComponentManager().getRetainedComponent();
            if(savedStateHandleHolder.isCleared()) {
                savedStateHandleHolder.setCallbacks(getDefaultViewModelCreationExtras());
            }
        }
    }

    private void addInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // A private call cannot be redirected by an override, so base-level injection
                // always happens before the subclass's version.
                injectBase();
                inject();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Overridable hook; the default only repeats injectBase, which is a no-op once the listener
     * has run it.
     */
    public void inject() {
        injectBase();
    }

    private void injectBase() {
        if (!injected) {
            injected = true;
            // The component is cast to ComposeBottomBannerActivityInjector and injects this
            // instance viewed as ComposeBottomBannerActivity.
            Object generatedComponent = generatedComponent();
            ((ComposeBottomBannerActivityInjector) generatedComponent).inject((ComposeBottomBannerActivity) ComponentCasts.cast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The factory passed in is super's default, so ViewModelFactoryProvider receives both this
        // activity and that fallback.
        return ViewModelFactoryProvider.create(
                /* activity = */ this,
                /* base = */ super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            // Inner re-check under the lock keeps a single manager if two threads see null at
            // once.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
