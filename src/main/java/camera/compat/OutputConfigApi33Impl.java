/*
 * Uses the platform OutputConfiguration itself as the configuration field, with no side state. The
 * dynamic range profile, mirror mode and stream use case are therefore all set directly on it.
 * Physical camera id handling is inherited from the API 28 wrapper, so getPhysicalCameraId still
 * returns null.
 */
package camera.compat;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public class OutputConfigApi33Impl extends OutputConfigApi28Impl {
    public OutputConfigApi33Impl(int surfaceGroupId, Surface surface) {
        // Passes the bare OutputConfiguration, not a state object, as getConfiguration here
        // expects.
        this(new OutputConfiguration(surfaceGroupId, surface));
    }

    public OutputConfigApi33Impl(Object configuration) {
        super(configuration);
    }

    @Override  // camera.compat.OutputConfigApi28Impl, camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public Object getConfiguration() {
        e6.i_2.a(this.configuration instanceof OutputConfiguration);
        return this.configuration;
    }

    @Override  // camera.compat.OutputConfigApi28Impl, camera.compat.OutputConfigApi26Impl, camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void setDynamicRangeProfile(long v) {
        ((OutputConfiguration)this.getConfiguration()).setDynamicRangeProfile(v);
    }

    @Override  // camera.compat.OutputConfigCompatBase, camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void setMirrorMode(int v) {
        ((OutputConfiguration)this.getConfiguration()).setMirrorMode(v);
    }

    @Override  // camera.compat.OutputConfigCompatBase, camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void setStreamUseCase(long v) {
        // A value of -1 skips the call and leaves the platform's stream use case as it was.
        if(v == -1L) {
            return;
        }
        ((OutputConfiguration)this.getConfiguration()).setStreamUseCase(v);
    }

    public static OutputConfigApi33Impl wrap(OutputConfiguration configuration) {
        return new OutputConfigApi33Impl(configuration);
    }
}
