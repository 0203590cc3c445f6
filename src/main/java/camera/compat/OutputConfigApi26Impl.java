/*
 * Wraps an OutputConfiguration and keeps the physical camera id and dynamic range profile in an
 * OutputConfigState beside it, not on the platform object. getConfiguration unwraps the state, so
 * surface calls reach the real configuration, while the id and profile setters only change the
 * state fields. The state's equality and hashing cover the configuration, the id and the profile,
 * so two wrappers of the same configuration stop being equal once a setter changes one of them.
 */
package camera.compat;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

public class OutputConfigApi26Impl extends OutputConfigWrapper {
    public static final class OutputConfigState {
        public long dynamicRangeProfile;
        public final OutputConfiguration mConfiguration;
        public String mPhysicalCameraId;

        public OutputConfigState(OutputConfiguration configuration) {
            super();
            // The profile defaults to 1, which DynamicRangeMappings maps to DynamicRange.d.
            this.dynamicRangeProfile = 1L;
            this.mConfiguration = configuration;
        }

        @Override
        public boolean equals(Object other) {
            if(!(other instanceof OutputConfigState)) {
                return false;
            }
            // The configurations are compared first; the id and profile are checked only when
            // those match.
            return Objects.equals(this.mConfiguration, ((OutputConfigState)other).mConfiguration) ? Objects.equals(this.mPhysicalCameraId, ((OutputConfigState)other).mPhysicalCameraId) && this.dynamicRangeProfile == ((OutputConfigState)other).dynamicRangeProfile : false;
        }

        @Override
        public int hashCode() {
            // The hash folds in the configuration hash, then the id (0 when null), then the
            // profile, multiplying the running value by 31 at each step through (x << 5) - x.
            int configurationHash = this.mConfiguration.hashCode() ^ 0x1F;
            int combined = (this.mPhysicalCameraId == null ? 0 : this.mPhysicalCameraId.hashCode()) ^ ((configurationHash << 5) - configurationHash);
            return Long.hashCode(this.dynamicRangeProfile) ^ ((combined << 5) - combined);
        }
    }

    public OutputConfigApi26Impl(int surfaceGroupId, Surface surface) {
        this(new OutputConfigState(new OutputConfiguration(surfaceGroupId, surface)));
    }

    public OutputConfigApi26Impl(Object configuration) {
        super(configuration);
    }

    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void addSurface(Surface surface) {
        ((OutputConfiguration)this.getConfiguration()).addSurface(surface);
    }

    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void enableSurfaceSharing() {
        ((OutputConfiguration)this.getConfiguration()).enableSurfaceSharing();
    }

    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public Object getConfiguration() {
        // The cast below assumes configuration is an OutputConfigState. Any other object given to
        // the Object constructor fails there with ClassCastException.
        e6.i_2.a(this.configuration instanceof OutputConfigState);
        return ((OutputConfigState)this.configuration).mConfiguration;
    }

    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public String getPhysicalCameraId() {
        return ((OutputConfigState)this.configuration).mPhysicalCameraId;
    }

    /**
     * Stores the profile only in the state; nothing reaches the platform OutputConfiguration.
     */
    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void setDynamicRangeProfile(long v) {
        ((OutputConfigState)this.configuration).dynamicRangeProfile = v;
    }

    /**
     * Likewise kept only in the state, where getPhysicalCameraId reads it back.
     */
    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void setPhysicalCameraId(String s) {
        ((OutputConfigState)this.configuration).mPhysicalCameraId = s;
    }

    /**
     * Builds fresh state, so the profile starts at 1 and the id at null.
     */
    public static OutputConfigApi26Impl wrap(OutputConfiguration configuration) {
        return new OutputConfigApi26Impl(new OutputConfigState(configuration));
    }
}
