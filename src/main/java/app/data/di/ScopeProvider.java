package app.data.di;

import ld0.k0_2;

public interface ScopeProvider {
    /**
     * DefaultScopeProvider always returns its defaultScope from this method.
     */
    k0_2 getScope();
}
