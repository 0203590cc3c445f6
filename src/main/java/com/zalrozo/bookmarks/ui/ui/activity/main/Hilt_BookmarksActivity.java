/*
 * Overrides inject to inject the concrete BookmarksActivity through BookmarksActivityInjector,
 * using the component this instance exposes as a GeneratedComponent. A per-instance flag makes the
 * injection run once, even if inject is called again.
 */
package com.zalrozo.bookmarks.ui.ui.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.bookmarks.ui.BookmarksActivityInjector;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import componentholders.ComponentCasts;
import componentholders.GeneratedComponent;

public abstract class Hilt_BookmarksActivity extends ComposeBottomBannerActivity {
    /**
     * Guards only this subclass's injection; it is set before the call, so re-entry returns at
     * once.
     */
    public boolean subclassInjected = false;

    public Hilt_BookmarksActivity() {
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
            // The cast to GeneratedComponent must succeed, and the returned component must be a
            // BookmarksActivityInjector, or a ClassCastException is thrown.
            Object generatedComponent = ((GeneratedComponent) ComponentCasts.cast(this)).generatedComponent();
            ((BookmarksActivityInjector) generatedComponent).inject((BookmarksActivity) ComponentCasts.cast(this));
        }
    }
}
