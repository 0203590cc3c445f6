/*
 * Each accessor creates a new ViewModelProvider over the same activity. The provider returns the
 * ViewModel already in the activity's store, so the factory runs only when none exists yet. The
 * factory makes a ViewModelCreationState from the creation extras, builds the RetainedComponent
 * with that state through the context's entry point, and wraps both in ActivityRetainedViewModel.
 * getComponent caches the component with double-checked locking, and the ViewModel's onCleared
 * releases the component's retained lifecycle.
 */
package injection.components;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import access.ContextEntryPoints;
import access.RetainedLifecycle;
import builders.RetainedComponentBuilder;
import component.RetainedComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import entrypoints.ComponentEntryPoints;
import internal.ComponentManager;
import retained.ActivityRetainedViewModelBuilder;

/**
 * Keeps the retained component inside a ViewModel of the activity.
 */
public final class ActivityRetainedComponentManager implements ComponentManager {

    public final Object lock = new Object();

    /**
     * lifecycleOwner and context both refer to the constructor's activity: one serves as the store
     * owner for ViewModelProvider, the other as the context for the entry point lookup.
     */
    public final ViewModelStoreOwner lifecycleOwner;
    public final Context context;

    public volatile RetainedComponent component;


    public ActivityRetainedComponentManager(ComponentActivity activity) {
        this.lifecycleOwner = activity;
        this.context = activity;
    }

    @Override
    public RetainedComponent getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * Uses the same ViewModel lookup as createComponent, so it creates the ViewModel if the store
     * has none yet, then returns that ViewModel's creation state.
     */
    public ViewModelCreationState getViewModelComponent() {
        return
                createViewModelProvider(lifecycleOwner, context)
                    .get(
                        ActivityRetainedViewModel.class
                    )
            .getState();
    }

    /** The same retained ViewModel's holder, for the bases written against Hilt's own names. */
    public SavedStateHandleHolder getSavedStateHandleHolder() {
        // Reads the holder that the ViewModel's constructor built from the same creation extras it
        // keeps as its state.
        return createViewModelProvider(lifecycleOwner, context)
                .get(ActivityRetainedViewModel.class).savedStateHandleHolder;
    }

    /**
     * Not cached here; getComponent stores the result, and a repeat call returns the same
     * component from the ViewModel already stored.
     */
    public final RetainedComponent createComponent() {
        return createViewModelProvider(lifecycleOwner, context)
                .get(
                    ActivityRetainedViewModel.class
                )
            .getComponent();
    }


    public final ViewModelProvider createViewModelProvider(
        ViewModelStoreOwner owner,
        Context context
    ) {
        return new ViewModelProvider(
            owner,
            new ViewModelProvider.Factory() {
                // Ignores modelClass and always returns an ActivityRetainedViewModel; every lookup
                // in this class asks for exactly that class.
                @Override
                public ViewModel create(
                    Class modelClass,
                    CreationExtras creationExtras) {

                    ViewModelCreationState state = new ViewModelCreationState(creationExtras);

                    // The builder gets the same state object that the ViewModel keeps, so the
                    // component and the ViewModel share one ViewModelCreationState.
                    RetainedComponent component =
                        ((ViewModelEntryPoint) ContextEntryPoints.fromContext(
                            context,
                            ViewModelEntryPoint.class
                        )).retainedComponentBuilder()

                            .creationState(state)
                            .build();

                    return
                        new ActivityRetainedViewModel(
                            component,
                            state
                        );
                }
            }
        );
    }

    /**
     * Entry point looked up from the context to reach the retained component builder.
     */
    public interface ViewModelEntryPoint {
        RetainedComponentBuilder retainedComponentBuilder();
    }

    public static final class ActivityRetainedViewModel extends ViewModel {

        public final RetainedComponent component;
        public final ViewModelCreationState state;
        public final SavedStateHandleHolder savedStateHandleHolder;

        public ActivityRetainedViewModel(
            RetainedComponent component,
            ViewModelCreationState state
        ) {
            this.component = component;
            this.state = state;
            // Built from the extras captured at construction; null extras reach the holder as
            // null.
            this.savedStateHandleHolder = new SavedStateHandleHolder(state.callbacks);
        }

        /**
         * Called when the ViewModelStore is cleared, which happens when the activity finishes, not
         * on a configuration change. It fetches the component's RetainedLifecycle and clears it;
         * the cast relies on that binding being an ActivityRetainedViewModelBuilder, as
         * provideFactory returns.
         */
        @Override
        public void onCleared() {
            super.onCleared();
            ViewModelComponentBuilderProvider entryPoint =
                (ViewModelComponentBuilderProvider) ComponentEntryPoints.get(component, ViewModelComponentBuilderProvider.class);
            RetainedLifecycle builder = entryPoint.retainedLifecycle();
            ((ActivityRetainedViewModelBuilder) builder).clear();
        }

        public RetainedComponent getComponent() {
            return component;
        }

        public ViewModelCreationState getState() {
            return state;
        }
    }

    /**
     * provideFactory returns a new ActivityRetainedViewModelBuilder as the RetainedLifecycle on
     * every call.
     */
    public abstract static class ActivityRetainedModule {
        public static RetainedLifecycle provideFactory() {
            return new ActivityRetainedViewModelBuilder();
        }
    }

    public interface ViewModelComponentBuilderProvider {
        RetainedLifecycle retainedLifecycle();
    }

}
