/*
 * Adds one-time Hilt field injection for CloneTransferActivity on top of the superclass. The
 * constructor registers a listener that calls inject once the context is available. inject gets
 * the generated component by casting this to GeneratedComponentManager, then injects into the
 * activity through CloneTransferMembersInjector.
 */
package com.zalrozo.beam.clone.presentation.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.clone.CloneTransferMembersInjector;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CloneTransferActivity extends ComposeBottomBannerActivity {
  public boolean injected4 = false;

  public Hilt_CloneTransferActivity() {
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
    // The injected4 flag turns later calls into no-ops.
    if (!injected4) {
      injected4 = true;
      ((CloneTransferMembersInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectInto((CloneTransferActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
