/*
 * Writes the physical camera id straight onto the platform OutputConfiguration, while still
 * keeping the dynamic range profile beside it in an OutputConfigApi28State. Surface handling is
 * inherited from the API 26 wrapper. getConfiguration is overridden to unwrap this class's own
 * state type, and the id and profile methods are overridden too, so the parent's OutputConfigState
 * casts are not reached through them.
 */
package camera.compat;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

public class OutputConfigApi28Impl extends OutputConfigApi26Impl {
    public static final class OutputConfigApi28State {
        public long dynamicRangeProfile;
        public final OutputConfiguration mConfiguration;

        public OutputConfigApi28State(OutputConfiguration configuration) {
            super();
            // The profile starts at 1, as in OutputConfigState.
            this.dynamicRangeProfile = 1L;
            this.mConfiguration = configuration;
        }

        @Override
        public boolean equals(Object other) {
            if(!(other instanceof OutputConfigApi28State)) {
                return false;
            }
            // Equality covers only the configuration and the profile, since this state has no id
            // field.
            return Objects.equals(this.mConfiguration, ((OutputConfigApi28State)other).mConfiguration) ? this.dynamicRangeProfile == ((OutputConfigApi28State)other).dynamicRangeProfile : false;
        }

        @Override
        public int hashCode() {
            // Uses the same folding as the API 26 state without the id step: 31 times
            // (configuration hash ^ 31), xored with the profile hash.
            return Long.hashCode(this.dynamicRangeProfile) ^ ((this.mConfiguration.hashCode() ^ 0x1F) << 5) - (this.mConfiguration.hashCode() ^ 0x1F);
        }
    }

    public OutputConfigApi28Impl(int surfaceGroupId, Surface surface) {
        this(new OutputConfigApi28State(new OutputConfiguration(surfaceGroupId, surface)));
    }

    public OutputConfigApi28Impl(Object configuration) {
        super(configuration);
    }

    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public Object getConfiguration() {
        e6.i_2.a(this.configuration instanceof OutputConfigApi28State);
        return ((OutputConfigApi28State)this.configuration).mConfiguration;
    }

    /**
     * Always reports null, even after setPhysicalCameraId, because the id is written to the
     * platform object and never read back.
     */
    @Override  // camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public String getPhysicalCameraId() {
        return null;
    }

    @Override  // camera.compat.OutputConfigApi26Impl, camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void setDynamicRangeProfile(long v) {
        ((OutputConfigApi28State)this.configuration).dynamicRangeProfile = v;
    }

    /**
     * Goes through getConfiguration so the id lands on the unwrapped OutputConfiguration.
     */
    @Override  // camera.compat.OutputConfigApi26Impl, camera.compat.OutputConfigurationCompat$OutputConfigurationImpl
    public void setPhysicalCameraId(String s) {
        ((OutputConfiguration)this.getConfiguration()).setPhysicalCameraId(s);
    }

    public static OutputConfigApi28Impl wrap(OutputConfiguration configuration) {
        return new OutputConfigApi28Impl(new OutputConfigApi28State(configuration));
    }
}
