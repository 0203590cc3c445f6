package com.zalrozo.common.ui.screen.activities.internal;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import injection.components.a_2;
import injection.components.g_2;

/**
 * Base for WebViewActivity. It injects fields once a context is available and keeps per-activity
 * view-model creation state.
 */
public abstract class Hilt_WebViewActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Volatile, so the unsynchronized first check in getActivityComponentManager never sees a
     * partly built object.
     */
    public volatile a_2 activityComponentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so repeated callbacks inject only once and a throwing injection is
     * never retried.
     */
    public boolean injected = false;
    public g_2 componentManager;

    /**
     * Registered in the constructor so the listener exists before the context becomes available.
     */
    public Hilt_WebViewActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override // f.b_2
            public void a(Context context) {
                Hilt_WebViewActivity.this.inject();
            }
        });
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public final Object b() {
        return getActivityComponentManager().b();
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

    /**
     * The result of b() is cast to WebViewActivityComponent, and the cast throws if it is some
     * other type.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((WebViewActivityComponent) b()).injectActivity((WebViewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ad0.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * componentManager is assigned whenever the application is a dagger.hilt.internal.GeneratedComponentManager, even when its b() is
     * false, and onDestroy still calls a() on it.
     */
    private void injectOnCreate() {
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
}
