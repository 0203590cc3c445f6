/*
 * Base fragment that injects its dependencies once on attach, through a lazily built component
 * manager. Either onAttach overload first wraps the host context once via f_2.c, then inject takes
 * generatedComponent(), casts it to FragmentInjector and passes itself as a
 * SubscriptionTrialFragment. Afterwards getContext and onGetLayoutInflater hand out the wrapped
 * context, and the default view model factory is routed through ad0.a_2.b.
 */
package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import injection.components.f_2;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseFragment extends Fragment implements injectionsupport.ComponentManager {
   /**
    * Volatile so the double-checked creation in getComponentManager publishes a fully built
    * manager to other threads.
    */
   public volatile f_2 componentManager;
   public final Object componentLock = new Object();
   public boolean injectionDone = false;
   public ContextWrapper contextWrapper;
   public boolean contextInjected;

   public HiltBaseFragment(int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initContext();
      this.inject();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper checkSharedContext = this.contextWrapper;
      boolean sameContext;
      // A first attach has no wrapper yet and passes; later attaches must bring the same activity
      // that f_2.e returns for the stored wrapper.
      if (checkSharedContext != null && f_2.e(checkSharedContext) != activity) {
         sameContext = false;
      } else {
         sameContext = true;
      }

      // Fails when the fragment is attached again to a different activity, so a retained instance
      // cannot reuse its old wrapped context.
      Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().b();
   }

   public final f_2 getComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public f_2 createComponentManager() {
      return new f_2(this);
   }

   public void inject() {
      // The flag is set before the inject call, so a second onAttach, through either overload,
      // never injects again.
      if (!this.injectionDone) {
         this.injectionDone = true;
         ((FragmentInjector) this.generatedComponent()).inject((SubscriptionTrialFragment) UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public Context getContext() {
      // With no host context and the fix flag off, callers get null and initContext is not run.
      if (super.getContext() == null && !this.contextInjected) {
         return null;
      }
      this.initContext();
      return this.contextWrapper;
   }

   private void initContext() {
      // Runs once per fragment instance, so both the wrapper and the fix flag stay fixed from the
      // first host context seen.
      if (this.contextWrapper == null) {
         this.contextWrapper = f_2.c(super.getContext(), this);
         this.contextInjected = app.torvoza.FragmentGetContextFix.isFragmentGetContextFixEnabled(super.getContext());
      }

   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ad0.a_2.b(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
      return layoutInflater.cloneInContext(f_2.d(layoutInflater, this));
   }
}
