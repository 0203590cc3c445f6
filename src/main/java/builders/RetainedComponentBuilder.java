package builders;

import component.RetainedComponent;
import injection.components.ViewModelCreationState;

/**
 * Builds the component that outlives configuration changes of one activity.
 */
public interface RetainedComponentBuilder {
    RetainedComponentBuilder creationState(ViewModelCreationState state);

    RetainedComponent build();
}
