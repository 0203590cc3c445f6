/*
 * Overrides inject so the generated component injects the concrete ShareTransferActivity through
 * ShareTransferActivityInjector. A flag of its own limits this to one run per instance, whichever
 * listener or caller gets there first.
 */
package com.zalrozo.beam.share.presentation.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import bravotix.ShareTransferActivityInjector;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import componentholders.ComponentCasts;
import componentholders.GeneratedComponent;

public abstract class Hilt_ShareTransferActivity extends ComposeBottomBannerActivity {
    /**
     * Set before the injector is called, so a nested or repeated inject does nothing.
     */
    public boolean subclassInjected = false;

    public Hilt_ShareTransferActivity() {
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

    @Override
    public void inject() {
        if (!subclassInjected) {
            subclassInjected = true;
            // The component is looked up through the GeneratedComponent interface and then cast to
            // ShareTransferActivityInjector; a different component type throws ClassCastException.
            Object generatedComponent = ((GeneratedComponent) ComponentCasts.cast(this)).generatedComponent();
            ((ShareTransferActivityInjector) generatedComponent).inject((ShareTransferActivity) ComponentCasts.cast(this));
        }
    }
}
