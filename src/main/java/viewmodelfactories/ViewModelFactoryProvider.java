package viewmodelfactories;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import componentholders.GeneratedComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponentManager;
import entrypoints.ComponentEntryPoints;

/**
 * The default view-model factory of an injected activity: view models in the activity
 * component's key set are built by a view-model component, the rest by the base factory.
 */
public final class ViewModelFactoryProvider {
    private ViewModelFactoryProvider() {}

    public static ViewModelProvider.Factory create(ComponentActivity activity, ViewModelProvider.Factory base) {
        Object component = activity instanceof GeneratedComponent
                ? ((GeneratedComponent) activity).generatedComponent()
                : ((GeneratedComponentManager<?>) activity).generatedComponent();
        ActivityEntryPoint entryPoint = (ActivityEntryPoint) ComponentEntryPoints.get(component, ActivityEntryPoint.class);
        return new HiltViewModelFactory(entryPoint.getViewModelKeys(), base, entryPoint.getViewModelComponentBuilder());
    }

    public interface ActivityEntryPoint {
        Map<Class<?>, Boolean> getViewModelKeys();

        ViewModelComponentBuilder getViewModelComponentBuilder();
    }
}
