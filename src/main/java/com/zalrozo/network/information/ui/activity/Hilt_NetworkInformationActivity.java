package com.zalrozo.network.information.ui.activity;

import android.content.Context;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import networkinjection.NetworkInformationActivityInjector;

/**
 * Base for NetworkInformationActivity. It does not implement dagger.hilt.internal.GeneratedComponentManagerHolder, so inject() casts the
 * activity to it and throws if that fails.
 */
public abstract class Hilt_NetworkInformationActivity extends ComposeBottomBannerActivity {
    public boolean injected = false;

    public Hilt_NetworkInformationActivity() {
        addInjectListener();
    }

    private void addInjectListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        // Set first, so a failing injection is not retried.
        if (!injected) {
            injected = true;
            ((NetworkInformationActivityInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((NetworkInformationActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
