/*
 * Lazily builds and caches the activity-level component for one activity. The constructor also
 * creates an ActivityRetainedComponentManager for the same activity. createComponent checks that
 * the application is a ComponentManager, then gets an activity component builder from the retained
 * manager's entry point, binds the activity and builds. getComponent guards creation with
 * double-checked locking on lock, so the volatile component field is set once unless creation
 * throws.
 */
package injection.components;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;

import builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import entrypoints.ComponentEntryPoints;
import internal.ComponentManager;

public class ActivityComponentManager implements ComponentManager {

    public final Activity activity;
    public final ComponentManager retainedManager;

    public volatile Object component;
    public final Object lock = new Object();

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException for an Activity that isn't a ComponentActivity,
        // because the retained manager keeps its state in that activity's ViewModelStore.
        this.retainedManager = new ActivityRetainedComponentManager((ComponentActivity) activity);
    }

    @Override
    public Object getComponent() {
        if (component == null) {
            synchronized (lock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a component.
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public Object generatedComponent() {
        return getComponent();
    }

    public final SavedStateHandleHolder getSavedStateHandleHolder() {
        return ((ActivityRetainedComponentManager) retainedManager).getSavedStateHandleHolder();
    }

    /**
     * Returns the ViewModelCreationState held by the retained ViewModel, not a component, looking
     * it up again through the retained manager.
     */
    public final ViewModelCreationState getRetainedComponent() {
        return
            ((ActivityRetainedComponentManager) retainedManager).getViewModelComponent();
    }


    public Object createComponent() {

        boolean isHiltReady = activity.getApplication() instanceof ComponentManager;

        if (!isHiltReady) {
            throw new IllegalStateException(
                "Hilt Activity must be attached to an @HiltAndroidApp "
                    + "Application. "
                    + (Application.class.equals(activity.getApplication().getClass())
                    ? "Did you forget to specify your Application's class name in your manifest's "
                    + "<application />'s android:name attribute?"
                    : "Found: " + activity.getApplication().getClass())
            );
        }

        ActivityComponentBuilderProvider creator =
            (ActivityComponentBuilderProvider) ComponentEntryPoints.get(
                retainedManager,
                ActivityComponentBuilderProvider.class
            );

        ActivityComponentBuilder builder = creator.createComponent();
        return builder.activity(activity).build();
    }


    public interface ActivityComponentBuilderProvider {
        ActivityComponentBuilder createComponent();
    }
}
