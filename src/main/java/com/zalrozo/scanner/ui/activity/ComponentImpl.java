package com.zalrozo.scanner.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.scanner4.ScannerActivityInjector;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * The scanner activity's injected base: on top of ComposeBottomBannerActivity it sets the
 * scanner's own fields once, through the ScannerActivityInjector of this activity's component.
 */
public abstract class ComponentImpl extends ComposeBottomBannerActivity {
  public boolean injected2 = false;

  public ComponentImpl() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(final Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    if (!injected2) {
      injected2 = true;
      ((ScannerActivityInjector) generatedComponent()).injectInto((ScannerActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
