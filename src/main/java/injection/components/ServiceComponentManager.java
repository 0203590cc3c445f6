/*
 * Lazily builds and caches a service's component. On the first getComponent call it checks that
 * the service's application is a ComponentManager. It then asks the application's entry point for
 * a service component builder bound to this service. The cache is a plain field with no locking,
 * unlike the other managers here.
 */
package injection.components;

import android.app.Application;
import android.app.Service;

import builders.ServiceComponentBuilder;
import entrypoints.ComponentEntryPoints;
import internal.ComponentManager;
import internal.Preconditions;

public final class ServiceComponentManager implements ComponentManager {

    public final Service service;

    public Object component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    @Override
    public Object getComponent() {
        if (component == null) {
            component = createComponent();
        }
        return component;
    }

    private Object createComponent() {
        Application application = service.getApplication();
        Preconditions.checkState(
            application instanceof ComponentManager,
            "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s",
            application.getClass()
        );
        return ((ServiceComponentBuilderProvider) ComponentEntryPoints.get(application, ServiceComponentBuilderProvider.class))
            .builder()
            .service(service)
            .build();
    }

    public interface ServiceComponentBuilderProvider {
        ServiceComponentBuilder builder();
    }
}
