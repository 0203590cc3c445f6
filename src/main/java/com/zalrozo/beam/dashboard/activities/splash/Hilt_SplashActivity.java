/*
 * Lazily builds an ActivityComponentManager under a lock and uses its component to inject the
 * concrete SplashActivity once. Injection runs from a listener added in the constructor, which
 * fires when the activity's context becomes available. After super.onCreate, the retained
 * ViewModelCreationState is fetched when the application implements ComponentProvider, and
 * onDestroy clears it. This base extends ComponentActivity directly, not AppCompatActivity.
 */
package com.zalrozo.beam.dashboard.activities.splash;

import app.dashboard.launch.SplashComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import componentholders.ComponentCasts;
import componentholders.ComponentProvider;
import componentholders.GeneratedComponent;

import injection.components.ActivityComponentManager;
import injection.components.ViewModelCreationState;

import viewmodelfactories.ViewModelFactoryProvider;

public abstract class Hilt_SplashActivity extends ComponentActivity implements GeneratedComponent {
    public ViewModelCreationState savedStateHandleHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_SplashActivity() {
        // Registering in the constructor puts the listener in place before any lifecycle callback,
        // so injection precedes the subclass's own onCreate code.
        addInjectListener();
    }

    private void addInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectIfNecessary() {
        if (getApplication() instanceof ComponentProvider) {
            savedStateHandleHolder = getComponentManager().getRetainedComponent();
            // A holder that is not cleared keeps its current callbacks; only a cleared one
            // receives this activity's default creation extras.
            if(savedStateHandleHolder.isCleared()) {
                savedStateHandleHolder.setCallbacks(getDefaultViewModelCreationExtras());
            }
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
        injectIfNecessary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when onCreate found no ComponentProvider application, hence the check before
        // clearing.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            // Double-checked locking: once the volatile field is set, callers skip the lock, and
            // the inner check stops a waiting thread from replacing a manager built meanwhile.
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

    public void inject() {
        if (!injected) {
            // Flag first, then the component call: a re-entrant inject sees true and does nothing,
            // and a failed injection is not attempted again.
            injected = true;
            Object generatedComponent = generatedComponent();
            ((SplashComponent) generatedComponent).inject((SplashActivity) ComponentCasts.cast(this));
        }
    }
}
