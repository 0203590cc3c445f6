package com.zalrozo.beam.dashboard.activities.home;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import injection.components.g_2;

import app.home2.HomeActivityInjector;

public abstract class Hilt_HomeActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * The context listener is added in the constructor, before any lifecycle callback.
     */
    public Hilt_HomeActivity() {
        addContextListener();
    }

    private void injectIfNeeded() {
        // Only when the application is a dagger.hilt.internal.GeneratedComponentManager; otherwise viewModelLifecycle remains null.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            viewModelLifecycle = getComponentManager().c();
            // Creation extras are passed only when b() returns true.
            if (viewModelLifecycle.b()) {
                viewModelLifecycle.c(getDefaultViewModelCreationExtras());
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
    public final Object b() {
        return getComponentManager().b();
    }

    public bd0.a_2 createComponentManager() {
        return new bd0.a_2(this);
    }

    public void inject() {
        // Guards against a second injection from repeated calls.
        if(!injected) {
            injected = true;
            // The cast fails with ClassCastException if b() is not this injector type.
            HomeActivityInjector injector = (HomeActivityInjector) b();
            injector.inject((HomeActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The parent's default factory is passed to ad0.a_2.a and its result used instead.
        return ad0.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate so the base activity is set up first.
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not set it, so the call is skipped.
        if (viewModelLifecycle != null) {
            viewModelLifecycle.a();
        }
    }

    public volatile bd0.a_2 componentManager;
    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public g_2 viewModelLifecycle;

    public final bd0.a_2 getComponentManager() {
        // First check without the lock; the volatile field lets later calls skip synchronization
        // once set.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock so only one manager is ever created.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

}
