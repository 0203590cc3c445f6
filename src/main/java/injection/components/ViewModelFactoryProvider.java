/*
 * Supplies the RetainedLifecycle binding: createFactory takes a new builder from
 * ActivityRetainedModule and returns what ComponentHolder.checkProvided gives back for it.
 */
package injection.components;

import access.RetainedLifecycle;
import velritec.ComponentEntryPoint;
import velritec.ComponentHolder;

public abstract class ViewModelFactoryProvider
    implements ComponentEntryPoint {

    public static RetainedLifecycle createFactory() {
        return ComponentHolder.checkProvided(
            ActivityRetainedComponentManager.ActivityRetainedModule.provideFactory()
        );
    }


}
