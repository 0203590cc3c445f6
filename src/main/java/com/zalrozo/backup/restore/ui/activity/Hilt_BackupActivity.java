/*
 * Base activity that performs Hilt field injection for BackupActivity. A context-available
 * listener registered in the constructor calls inject during super.onCreate, using a lazily built
 * ActivityComponentManager. After that, onCreate fetches the SavedStateHandleHolder and seeds it
 * with default creation extras. onDestroy clears the holder. View models come from a factory built
 * from this activity and the superclass default factory.
 */
package com.zalrozo.backup.restore.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import ads.GoogleMobileAdsConsentManager;

import injection.components.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BackupActivity extends AppCompatActivity implements componentholders.GeneratedComponent {
  /**
   * Written once under componentManagerLock. It is volatile so the unlocked first null check in
   * getComponentManager sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManagerHolder;

  public SavedStateHandleHolder lifecycleHelper;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject so members are injected only once, even if the listener fires again.
   */
  public boolean injected = false;

  public Hilt_BackupActivity() {
    initListener();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final void initListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(final Context context) {
        inject();
      }
    });
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((GoogleMobileAdsConsentManager) generatedComponent()).injectBackupActivity((BackupActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // The outer check skips the lock once the manager exists. The inner check, inside the lock,
    // stops two racing threads from each creating one.
    if (componentManagerHolder == null) {
      synchronized(componentManagerLock) {
        if (componentManagerHolder == null) {
          componentManagerHolder = createComponentManager();
        }
      }
    }
    return componentManagerHolder;
  }

  public final void injectIfNeeded() {
    // If the application is not a GeneratedComponentManager, lifecycleHelper stays null and
    // onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      lifecycleHelper = getComponentManager().getSavedStateHandleHolder();

      // Only when the holder reports isInvalid are the default creation extras handed to it.
      if (lifecycleHelper.isInvalid()) {
        lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return viewmodelfactories.ViewModelFactoryProvider.create(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    injectIfNeeded();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (lifecycleHelper != null) {
      lifecycleHelper.clear();
    }
  }
}
