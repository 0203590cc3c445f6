/*
 * Holds the wrapped configuration object shared by every wrapper. Equality and hashing delegate to
 * it, so wrappers compare by their state or platform object. The mirror mode and stream use case
 * setters do nothing here; OutputConfigApi33Impl overrides both.
 */
package camera.compat;

import java.util.Objects;

import camera.compat.OutputConfigurationCompat.OutputConfigurationImpl;

public abstract class OutputConfigCompatBase implements OutputConfigurationImpl {
    public final Object configuration;

    public OutputConfigCompatBase(Object configuration) {
        this.configuration = configuration;
    }

    @Override
    public boolean equals(Object other) {
        // Equals any OutputConfigCompatBase that holds an equal configuration; the concrete
        // subclass is not compared.
        return other instanceof OutputConfigCompatBase ? Objects.equals(this.configuration, ((OutputConfigCompatBase)other).configuration) : false;
    }

    @Override
    public int hashCode() {
        return this.configuration.hashCode();
    }

    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void setMirrorMode(int v) {
    }

    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void setStreamUseCase(long v) {
    }
}
