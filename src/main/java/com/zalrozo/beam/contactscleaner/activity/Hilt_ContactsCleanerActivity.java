/*
 * Injects a ContactsCleanerActivity's dependencies once, when its context first becomes available,
 * by casting the component from generatedComponent to ContactsCleanerInjector.
 */
package com.zalrozo.beam.contactscleaner.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import contacts.ContactsCleanerInjector;

public abstract class Hilt_ContactsCleanerActivity extends ComposeBottomBannerActivity {
    public Hilt_ContactsCleanerActivity() {
        // Registering in the constructor puts the listener in place before the activity's onCreate
        // dispatches context availability.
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
        // The flag makes repeated calls no-ops, so members are injected only once per instance.
        if (!injected6) {
            injected6 = true;
            ContactsCleanerInjector injector = (ContactsCleanerInjector) generatedComponent();
            injector.injectContactsCleanerActivity((ContactsCleanerActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
    public boolean injected6 = false;
}
