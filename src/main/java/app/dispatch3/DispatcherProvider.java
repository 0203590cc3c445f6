package app.dispatch3;

import ld0.c1_2;
import ld0.j2_2;
import ld0.k0_2;

/**
 * Each dispatcher is fetched once at construction, and the getters return those same instances.
 */
public final class DispatcherProvider implements app.core.dispatch.DispatcherProvider {
    public final k0_2 ioDispatcher = c1_2.b();
    /**
     * Main is typed j2_2, unlike the two k0_2 dispatchers.
     */
    public final j2_2 mainDispatcher = c1_2.c();
    public final k0_2 defaultDispatcher = c1_2.a();

    @Override
    public k0_2 getIo() {
        return ioDispatcher;
    }

    @Override
    public j2_2 getMain() {
        return mainDispatcher;
    }

    @Override
    public k0_2 getDefault() {
        return defaultDispatcher;
    }
}
