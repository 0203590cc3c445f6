package app.subscription3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.BaseFragment;

/**
 * Hilt base for the active subscription fragment: wraps its context and injects it once when
 * attached.
 */
public abstract class BaseHiltFragment extends BaseFragment implements componentholders.GeneratedComponent {
  /**
   * Built once by initializeContextWrapper and never reset in this class, so later attaches reuse
   * it.
   */
  public ContextWrapper contextWrapper;

  public boolean contextInjected;

  /**
   * Passes the given layout resource id to the super constructor.
   */
  public BaseHiltFragment(int layoutResID) {
    super(layoutResID);
  }

  private void initializeContextWrapper() {
    // Only the first call builds the wrapper. Later calls keep the old one even if the host
    // changed.
    if (contextWrapper == null) {
      contextWrapper = bd0.f_2.c(super.getContext(), this);
      contextInjected = app.torvoza.FragmentGetContextFix.isFragmentGetContextFixEnabled(super.getContext());
    }
  }

  // Returns the generated component.
  public final Object b() {
    return getComponentManager().b();
  }

  @Override
  public Object generatedComponent() {
    return b();
  }

  /** The embedding host's title; the fragment keeps it as its subscription key. */
  public abstract void setSubscriptionKey(String name);

  /** Whether the embedding host shows the skip button. */
  public abstract void setShowSkipButton(boolean show);

  /** Whether the embedding host shows the cross button. */
  public abstract void setShowCrossButton(boolean show);

  @Override
  public void onTitleChanged(String name) {
    setSubscriptionKey(name);
  }

  @Override
  public void onEnabledChanged(boolean show) {
    setShowSkipButton(show);
  }

  @Override
  public void onSelectedChanged(boolean show) {
    setShowCrossButton(show);
  }

  @Override
  public Context getContext() {
    // Before attach, super.getContext() is null, so null is returned unless contextInjected is
    // already set.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initializeContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ad0.a_2.b(this,
        super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so that the unlocked first check in getComponentManager sees a fully built manager.
   */
  public volatile bd0.f_2 componentManager;

  public bd0.f_2 createComponentManager() {
    return new bd0.f_2(this);
  }

  // Guards the creation of componentManager.
  public final Object componentLock = new Object();

  /**
   * Creates the component manager on first use and returns it.
   */
  public final bd0.f_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Checked again under the lock so that two racing threads create only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public boolean injected = false;

  public void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so a re-entrant call returns without injecting twice.
      injected = true;
      // Injects this fragment through the generated component.
      ((ActiveSubscriptionListener) b()).onSubscriptionActivated(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // Both onAttach overloads inject, and the injected flag limits injection to once per instance.
    super.onAttach(context);
    initializeContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this fragment use the context from bd0.f_2.d, not the inflater's
    // original one.
    return inflater.cloneInContext(
        bd0.f_2.d(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Holds only when no wrapper exists yet or bd0.f_2.e of the wrapper is this activity.
    dagger.hilt.internal.Preconditions.checkState(contextWrapper == null
            || bd0.f_2.e(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    injectIfNeeded();
  }
}
