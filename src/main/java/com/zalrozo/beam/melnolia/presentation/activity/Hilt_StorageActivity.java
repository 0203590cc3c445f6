/*
 * Injects a StorageActivity's members once, on the first context-available callback, by casting
 * the component from generatedComponent to StorageMembersInjector.
 */
package com.zalrozo.beam.melnolia.presentation.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import app.storage4.StorageMembersInjector;

public abstract class Hilt_StorageActivity extends ComposeBottomBannerActivity {
    public Hilt_StorageActivity() {
        // Adding the listener in the constructor registers it before onCreate dispatches context
        // availability.
        addInjectListener();
    }

    private void addInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {

            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        // Later calls return immediately. The flag is set before injecting, so a failed injection
        // is not repeated.
        if (!injected5) {
            injected5 = true;
            StorageMembersInjector injector = (StorageMembersInjector) generatedComponent();
            injector.injectInto((StorageActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    public boolean injected5 = false;
}
