package com.zalrozo.profile.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import injection.components.a_2;
import injection.components.g_2;
import app.profile.ProfileActivityInjector;

/**
 * Base for ProfileActivity. It injects fields when a context is available and holds view-model
 * creation state for the activity's life.
 */
public abstract class Hilt_ProfileActivity extends ComponentActivity implements componentholders.GeneratedComponent {
    public g_2 componentManager;
    /**
     * Volatile, so the unlocked null check below sees either null or a complete object.
     */
    public volatile a_2 activityComponentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the injection call, so later callbacks skip it and a throwing injection is not
     * retried.
     */
    public boolean injected = false;

    /**
     * The listener is added during construction, before any context can become available.
     */
    public Hilt_ProfileActivity() {
        registerContextListener();
    }

    private void injectOnCreate() {
        // The assignment runs whenever the application is a dagger.hilt.internal.GeneratedComponentManager. c() is applied only when b()
        // is true, but onDestroy calls a() either way.
        if ((getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) && (componentManager = getActivityComponentManager().c()).b()) {
            componentManager.c(getDefaultViewModelCreationExtras());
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
        g_2 viewModelCreationState = componentManager;
        if (viewModelCreationState != null) {
            viewModelCreationState.a();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ad0.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ProfileActivity.this.inject();
            }
        });
    }

    // Lazily creates the component manager with double-checked locking.
    public final a_2 getActivityComponentManager() {
        if (activityComponentManager == null) {
            synchronized (componentManagerLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    /**
     * The result of generatedComponent() is cast to ProfileActivityInjector, and the cast throws if it is some
     * other type.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((ProfileActivityInjector) generatedComponent()).inject((ProfileActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponentManager().b();
    }
}
