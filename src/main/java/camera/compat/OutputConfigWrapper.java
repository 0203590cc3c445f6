/*
 * Adds getSurface by reading the surface from the platform OutputConfiguration that the subclass's
 * getConfiguration unwraps.
 */
package camera.compat;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public abstract class OutputConfigWrapper extends OutputConfigCompatBase {
    public OutputConfigWrapper(Object configuration) {
        super(configuration);
    }

    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public Surface getSurface() {
        return ((OutputConfiguration)this.getConfiguration()).getSurface();
    }

    /**
     * Redeclared abstract, so every concrete subclass must supply the unwrapping.
     */
    @Override
    public abstract Object getConfiguration();
}
