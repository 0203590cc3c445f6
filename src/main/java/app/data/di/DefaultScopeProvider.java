package app.data.di;

import ld0.c1_2;
import ld0.k0_2;

public final class DefaultScopeProvider implements ScopeProvider {

    /**
     * getScope returns only this scope. ioScope is created for each instance but is never returned
     * here.
     */
    public final k0_2 defaultScope = c1_2.b();

    public final k0_2 ioScope = c1_2.c();

    @Override
    public k0_2 getScope() {
        return defaultScope;
    }

}
