/*
 * Adds one-time field injection to NetworkInformationActivity on top of
 * ComposeBottomBannerActivity, using the inherited generatedComponent(). A listener registered in
 * the constructor calls inject() once the context is available. The injected flag keeps any later
 * call from injecting again.
 */
package com.zalrozo.network.information.ui.activity;

import android.content.Context;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import networkinjection.NetworkInformationActivityInjector;

/**
 * Base for NetworkInformationActivity: injects its fields through the activity component's NetworkInformationActivityInjector.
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

    /**
     * Overrides the superclass's inject(); the cast throws ClassCastException if the component is
     * not a NetworkInformationActivityInjector.
     */
    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((NetworkInformationActivityInjector) generatedComponent()).inject((NetworkInformationActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
