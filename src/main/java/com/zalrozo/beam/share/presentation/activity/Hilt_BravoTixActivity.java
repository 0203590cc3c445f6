/*
 * Overrides inject to run a BravoTixActivity-level injection through the generated component. Its
 * own flag makes this happen once, even when inject is reached from this class's listener and from
 * elsewhere.
 */
package com.zalrozo.beam.share.presentation.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import bravotix.BravoTixActivityInjector;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import componentholders.ComponentCasts;
import componentholders.GeneratedComponent;

/**
 * Injects BravoTixActivity through BravoTixActivityInjector in place of the base injector.
 */
public abstract class Hilt_BravoTixActivity extends ComposeBottomBannerActivity {
    /**
     * Per-instance guard for this subclass's injection only; set before the component call, so
     * later calls return immediately.
     */
    public boolean subclassInjected = false;

    public Hilt_BravoTixActivity() {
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
            // Reaches the component through the GeneratedComponent interface after a cast, so this
            // instance must implement that interface or the cast fails.
            Object generatedComponent = ((GeneratedComponent) ComponentCasts.cast(this)).generatedComponent();
            ((BravoTixActivityInjector) generatedComponent).inject((BravoTixActivity) ComponentCasts.cast(this));
        }
    }
}
