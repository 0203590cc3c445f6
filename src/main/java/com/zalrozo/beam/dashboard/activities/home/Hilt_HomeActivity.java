/*
 * Provides HomeActivity's dependency injection and view-model setup on top of AppCompatActivity.
 * The constructor registers a listener that calls inject when the context becomes available.
 * inject casts the component from a lazily built ActivityComponentManager to HomeActivityInjector
 * and injects the activity at most once. After super.onCreate, a retained ViewModelCreationState
 * is fetched, and onDestroy clears it. The default view-model factory is wrapped by
 * ViewModelFactoryProvider.
 */
package com.zalrozo.beam.dashboard.activities.home;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import componentholders.ComponentProvider;
import componentholders.GeneratedComponent;
import injection.components.ActivityComponentManager;
import injection.components.ViewModelCreationState;
import viewmodelfactories.ViewModelFactoryProvider;

import app.home2.HomeActivityInjector;

public abstract class Hilt_HomeActivity extends AppCompatActivity implements GeneratedComponent {
    public Hilt_HomeActivity() {
        // Done in the constructor so the listener is registered before onCreate fires context
        // availability.
        addContextListener();
    }

    private void injectIfNeeded() {
        // Only when the application is a ComponentProvider; otherwise viewModelLifecycle remains null.
        if (getApplication() instanceof ComponentProvider) {
            viewModelLifecycle = getComponentManager().getRetainedComponent();
            // Creation extras are passed only to a cleared holder.
            if (viewModelLifecycle.isCleared()) {
                viewModelLifecycle.setCallbacks(getDefaultViewModelCreationExtras());
            }
        }
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {

            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        // Each call delegates to the manager, which getComponentManager creates on first use.
        return getComponentManager().generatedComponent();
    }

    /**
     * Within this class it is called only from the locked block in getComponentManager, so it runs
     * once per activity on that path. Subclasses may override it to supply another manager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if(!injected) {
            injected = true;
            // The cast fails with ClassCastException if the component is not this injector type.
            HomeActivityInjector injector = (HomeActivityInjector) generatedComponent();
            injector.inject((HomeActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The parent's default factory is passed to ViewModelFactoryProvider and its result used instead.
        return ViewModelFactoryProvider.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, which in ComponentActivity dispatches the context listener,
        // so inject has already run.
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips clearing when no holder was stored in onCreate.
        if (viewModelLifecycle != null) {
            viewModelLifecycle.clear();
        }
    }

    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /**
     * Guards inject. Because it is set before the injector call, a thrown exception still leaves
     * it true.
     */
    public boolean injected = false;

    public ViewModelCreationState viewModelLifecycle;

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Rechecked under the lock because another thread may have created the manager
                // after the first unlocked check.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

}
