/*
 * Gives CameraX code one way to ask, at any API level, which dynamic ranges a camera supports and
 * which ranges may be combined with a given one in a capture request. It delegates to a
 * DynamicRangesImpl. On API 33 and up, when profiles are available, it wraps them in
 * DynamicRangesApi33Impl; otherwise it uses the shared DynamicRangesFallbackImpl instance.
 */
package camera.compat;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;

import java.util.Set;

import y.a0_2;

public final class DynamicRangesCompat {
    public interface DynamicRangesImpl {
        DynamicRangeProfiles getProfiles();

        Set getRequestConstraints(androidx.camera.core.DynamicRange dynamicRange);

        Set getSupportedDynamicRanges();
    }

    public final DynamicRangesImpl impl;

    public DynamicRangesCompat(DynamicRangesImpl impl) {
        this.impl = impl;
    }

    public static DynamicRangesCompat fromCharacteristics(a0_2 characteristics) {
        // Below API 33 the characteristic is never read. A null profiles value also ends in the
        // fallback.
        DynamicRangesCompat compat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? DynamicRangesCompat.fromProfiles(((DynamicRangeProfiles)characteristics.a(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES))) : null;
        return compat == null ? DynamicRangesFallbackImpl.sDefaultInstance : compat;
    }

    public static DynamicRangesCompat fromProfiles(DynamicRangeProfiles profiles) {
        // Null profiles give null, so fromCharacteristics can substitute the fallback.
        if(profiles == null) {
            return null;
        }
        e6.i_2.j(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.");
        return new DynamicRangesCompat(new DynamicRangesApi33Impl(profiles));
    }

    public Set getRequestConstraints(androidx.camera.core.DynamicRange dynamicRange) {
        return this.impl.getRequestConstraints(dynamicRange);
    }

    public Set getSupportedDynamicRanges() {
        return this.impl.getSupportedDynamicRanges();
    }

    public DynamicRangeProfiles toDynamicRangeProfiles() {
        // With the fallback implementation, this returns null.
        e6.i_2.j(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU, "DynamicRangesCompat can only be converted to DynamicRangeProfiles on API 33 or higher.");
        return this.impl.getProfiles();
    }
}
