package com.zalrozo.beam.dashboard.activities.feedback;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import injection.components.g_2;

import app.feedback3.FeedbackInjector;

public abstract class Hilt_FeedbackActivity extends ComponentActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Registering here means inject() runs once the activity gets a context.
     */
    public Hilt_FeedbackActivity() {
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
        // Skipped unless the application is a dagger.hilt.internal.GeneratedComponentManager, in which case viewModelLifecycle stays
        // null; onDestroy checks for that.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            viewModelLifecycle = getComponentManager().c();
            // c(...) is called only when b() reports true, passing the default creation extras.
            if (viewModelLifecycle.b()) {
                viewModelLifecycle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object b() {
        return getComponentManager().b();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed through ad0.a_2.a rather than returned directly.
        return ad0.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it sees the activity after base setup.
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when injectIfNeeded took no action.
        if (viewModelLifecycle != null) {
            viewModelLifecycle.a();
        }
    }

    public volatile bd0.a_2 componentManager;
    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public g_2 viewModelLifecycle;

    public void inject() {
        // The flag keeps injection to one run if inject() is reached again.
        if(!injected) {
            injected = true;

            // The cast throws ClassCastException if b() returns another type.
            FeedbackInjector injector = (FeedbackInjector) b();
            injector.injectInto((FeedbackActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    public final bd0.a_2 getComponentManager() {
        // Double-checked locking: volatile makes the published manager visible across threads, and
        // the lock keeps two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public bd0.a_2 createComponentManager() {
        return new bd0.a_2(this);
    }
}
