package builders;

import android.app.Service;

/**
 * Builds the service component for one service; the singleton component hands it out.
 */
public interface ServiceComponentBuilder {
    ServiceComponentBuilder service(Service service);

    Object build();
}
