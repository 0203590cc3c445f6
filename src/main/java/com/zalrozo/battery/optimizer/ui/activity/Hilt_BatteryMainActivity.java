/*
 * Hooks Hilt field injection for BatteryMainActivity onto the superclass's component. A listener
 * registered in the constructor calls inject once the context becomes available. inject then casts
 * the generated component to BatteryMainInjector to fill the activity's fields.
 */
package com.zalrozo.battery.optimizer.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import battery.main.BatteryMainInjector;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BatteryMainActivity extends ComposeBottomBannerActivity {
  public boolean injected2 = false;

  public Hilt_BatteryMainActivity() {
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
    // injected2 turns repeat calls into no-ops.
    if (!injected2) {
      injected2 = true;
      ((BatteryMainInjector) generatedComponent()).inject((BatteryMainActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
