/*
 * Sets up per-activity injection for TutorialActivity. A lock-guarded, lazily created manager
 * supplies the generated component, which injects the activity once when its context becomes
 * available. The same manager yields retained view-model state, attached in onCreate and cleared
 * in onDestroy. ViewModels requested without an explicit factory go through a factory built from
 * this activity.
 */
package com.zalrozo.beam.dashboard.activities.tutorial;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.tutorial.TutorialActivityInjector;

import componentholders.ComponentCasts;
import componentholders.ComponentProvider;
import componentholders.GeneratedComponent;

import injection.components.ActivityComponentManager;
import injection.components.ViewModelCreationState;

import viewmodelfactories.ViewModelFactoryProvider;

public abstract class Hilt_TutorialActivity extends AppCompatActivity implements GeneratedComponent {
    public ViewModelCreationState savedStateHandleHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards inject so repeated listener calls or direct calls inject only once per instance.
     */
    public boolean injected = false;

    public Hilt_TutorialActivity() {
        addInjectListener();
    }

    private void injectIfNecessary() {
        if (getApplication() instanceof ComponentProvider) {
            savedStateHandleHolder = getComponentManager().getRetainedComponent();
            // Extras are attached only when the retained holder reports it is cleared; otherwise
            // its existing callbacks stay.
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
            injected = true;
            // The component is cast to TutorialActivityInjector; a component of another type would
            // throw ClassCastException here.
            Object generatedComponent = generatedComponent();
            ((TutorialActivityInjector) generatedComponent).inject((TutorialActivity) ComponentCasts.cast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Replaces the default factory with one built from this activity and super's factory,
        // passed as the base.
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
        // Skipped when no ComponentProvider application was present in onCreate and the holder was
        // never assigned.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // The volatile read avoids locking once the manager exists; the inner check inside the
        // lock keeps a single instance when threads race on first access.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
