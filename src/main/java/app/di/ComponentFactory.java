/*
 * Builds an AppComponent from a required AppConfiguration and an optional NetworkModule. A fresh
 * module is created when none is set. build must follow appConfiguration, or the requirement check
 * fails.
 */
package app.di;

import app.config3.AppConfiguration;

import app.data.network.NetworkModule;

import velritec.AppComponent;
import velritec.ComponentHolder;

public abstract class ComponentFactory {

    public static Builder builder() {
        // Uses the token constructor with null; the token is ignored.
        return new Builder(null);
    }

    public static final class Builder {

        public AppConfiguration dependencies;

        public NetworkModule module;

        public Builder() {}

        public Builder appConfiguration(AppConfiguration dependencies) {
            // Rejects null here, so a null configuration fails at this call rather than at build.
            this.dependencies = ComponentHolder.checkNotNull(dependencies);
            return this;
        }

        public AppComponent build() {
            // The builder exposes no setter for module, so it stays null until this default fills
            // it.
            if (this.module == null) {
                this.module = new NetworkModule();
            }

            // dependencies has no default and must be set through appConfiguration before build.
            ComponentHolder.checkBuilderRequirement(this.dependencies, AppConfiguration.class);
            return new ComponentImpl(this.module, this.dependencies);
        }

        /**
         * Takes a token only to choose this overload, then does the same as the no-argument
         * constructor.
         */
        public Builder(BuilderToken token) {
            this();
        }
    }

    public static final class ComponentImpl implements AppComponent {

        public final ComponentImpl self;
        public final AppConfiguration dependencies;
        public final NetworkModule module;

        public ComponentImpl(NetworkModule module, AppConfiguration dependencies) {
            // Stores a reference to itself alongside the two dependencies it was built with.
            this.self = this;
            this.dependencies = dependencies;
            this.module = module;
        }
    }
}
