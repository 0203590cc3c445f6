/*
 * Wraps a camera output configuration behind one front for all API levels. It picks an API 33, 28
 * or 26 implementation by SDK level and forwards every call to it. The chosen implementation
 * decides whether the physical camera id and dynamic range profile live on the platform object or
 * beside it. unwrap returns the platform OutputConfiguration, and equality and hashing defer to
 * the implementation.
 */
package camera.compat;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

public final class OutputConfigurationCompat {
    public interface OutputConfigurationImpl {
        void addSurface(Surface surface);

        void enableSurfaceSharing();

        Object getConfiguration();

        String getPhysicalCameraId();

        Surface getSurface();

        void setDynamicRangeProfile(long profile);

        void setMirrorMode(int mirrorMode);

        void setPhysicalCameraId(String physicalCameraId);

        void setStreamUseCase(long streamUseCase);
    }

    public final OutputConfigurationImpl impl;

    public OutputConfigurationCompat(int surfaceGroupId, Surface surface) {
        // The highest matching level wins: API 33 and up gets OutputConfigApi33Impl, 28 to 32 gets
        // OutputConfigApi28Impl, and anything lower gets OutputConfigApi26Impl.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.impl = new OutputConfigApi33Impl(surfaceGroupId, surface);
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.impl = new OutputConfigApi28Impl(surfaceGroupId, surface);
            return;
        }
        this.impl = new OutputConfigApi26Impl(surfaceGroupId, surface);
    }

    public OutputConfigurationCompat(OutputConfiguration configuration) {
        // Uses the API 33 wrapper whatever the SDK level, whereas wrap chooses by level.
        this.impl = OutputConfigApi33Impl.wrap(configuration);
    }

    public OutputConfigurationCompat(OutputConfigurationImpl impl) {
        this.impl = impl;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof OutputConfigurationCompat ? this.impl.equals(((OutputConfigurationCompat)object).impl) : false;
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    /**
     * Null in gives null out.
     */
    public static OutputConfigurationCompat wrap(Object object) {
        if(object == null) {
            return null;
        }
        // Makes the same level choice as the constructor, and the object must be an
        // OutputConfiguration or the cast throws. Below API 33 this creates fresh side state, so
        // the profile restarts at 1 and the API 26 id at null.
        OutputConfigurationImpl impl = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? OutputConfigApi26Impl.wrap(((OutputConfiguration)object)) : OutputConfigApi28Impl.wrap(((OutputConfiguration)object))) : OutputConfigApi33Impl.wrap(((OutputConfiguration)object));
        return impl == null ? null : new OutputConfigurationCompat(impl);
    }

    public void addSurface(Surface surface) {
        this.impl.addSurface(surface);
    }

    public void enableSurfaceSharing() {
        this.impl.enableSurfaceSharing();
    }

    public String getPhysicalCameraId() {
        return this.impl.getPhysicalCameraId();
    }

    public Surface getSurface() {
        return this.impl.getSurface();
    }

    /**
     * With the API 26 and 28 implementations this only updates side state; with API 33 it reaches
     * the platform object.
     */
    public void setDynamicRangeProfile(long v) {
        this.impl.setDynamicRangeProfile(v);
    }

    /**
     * Does nothing below API 33, where the base class's empty setter applies.
     */
    public void setMirrorMode(int v) {
        this.impl.setMirrorMode(v);
    }

    public void setPhysicalCameraId(String s) {
        this.impl.setPhysicalCameraId(s);
    }

    public void setStreamUseCase(long v) {
        this.impl.setStreamUseCase(v);
    }

    /**
     * Returns the platform OutputConfiguration at every level, never the side-state object.
     */
    public Object unwrap() {
        return this.impl.getConfiguration();
    }
}
