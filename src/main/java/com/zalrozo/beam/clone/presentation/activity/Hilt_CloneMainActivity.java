/*
 * Adds one-time Hilt field injection for CloneMainActivity on top of the superclass. The
 * constructor registers a listener that calls inject once the context is available. inject gets
 * the generated component by casting this to GeneratedComponentManager, then injects into the
 * activity through CloneMainMembersInjector.
 */
package com.zalrozo.beam.clone.presentation.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.clone.CloneMainMembersInjector;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CloneMainActivity extends ComposeBottomBannerActivity {
  public boolean injected3 = false;

  public Hilt_CloneMainActivity() {
    addInjectListener();
  }

  private void addInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(final Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // The injected3 flag turns later calls into no-ops.
    if (!injected3) {
      injected3 = true;
      ((CloneMainMembersInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectInto((CloneMainActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
