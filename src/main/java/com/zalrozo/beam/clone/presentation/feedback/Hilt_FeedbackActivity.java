/*
 * Base activity doing Hilt field injection for FeedbackActivity on a plain ComponentActivity. A
 * context-available listener set in the constructor calls inject once, passing this activity to
 * the component cast as FeedbackInjector. The component comes from an ActivityComponentManager
 * that is built lazily on first use. After super.onCreate, the SavedStateHandleHolder is fetched
 * and given default creation extras if it is invalid. onDestroy clears the holder.
 */
package com.zalrozo.beam.clone.presentation.feedback;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import feedback.FeedbackInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import injection.components.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FeedbackActivity extends ComponentActivity implements componentholders.GeneratedComponent {
  /**
   * Volatile so a thread that skips the lock in getComponentManager sees the manager only once it
   * is fully built.
   */
  public volatile ActivityComponentManager componentManagerHolder;

  public SavedStateHandleHolder lifecycleHelper;

  public final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so later calls do nothing; if the injection throws, it is not retried.
   */
  public boolean injected = false;

  public Hilt_FeedbackActivity() {
    initListener();
  }

  private void initListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(final Context context) {
        inject();
      }
    });
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((FeedbackInjector) generatedComponent()).inject((FeedbackActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // The outer test avoids locking after the first call. The inner test keeps two racing threads
    // from building separate managers.
    if (componentManagerHolder == null) {
      synchronized(componentManagerLock) {
        if (componentManagerHolder == null) {
          componentManagerHolder = createComponentManager();
        }
      }
    }
    return componentManagerHolder;
  }

  private void injectIfNeeded() {
    // Without a GeneratedComponentManager application, no holder is fetched and lifecycleHelper
    // stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      lifecycleHelper = getComponentManager().getSavedStateHandleHolder();
      if (lifecycleHelper.isInvalid()) {
        lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models come from the app's component (its view-model map), which delegates to the superclass factory.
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
    // The null check covers the case where injectIfNeeded never assigned the holder.
    if (lifecycleHelper != null) {
      lifecycleHelper.clear();
    }
  }
}
