package camera.compat;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.camera.core.DynamicRange;

import java.util.Collections;
import java.util.Set;

import camera.compat.DynamicRangesCompat.DynamicRangesImpl;

/**
 * Reports a single range, DynamicRange.d, for both supported ranges and request constraints.
 */
public class DynamicRangesFallbackImpl implements DynamicRangesImpl {
    public static final DynamicRangesCompat sDefaultInstance;
    public static final Set sDefaultRanges;

    static {
        sDefaultInstance = new DynamicRangesCompat(new DynamicRangesFallbackImpl());
        sDefaultRanges = Collections.singleton(DynamicRange.d);
    }

    public DynamicRangeProfiles getProfiles() {
        return null;
    }

    @Override  // camera.compat.DynamicRangesCompat$DynamicRangesImpl
    public Set getRequestConstraints(DynamicRange dynamicRange) {
        // The condition holds only for DynamicRange.d; any other range fails it.
        e6.i_2.b(DynamicRange.d.equals(dynamicRange), "DynamicRange is not supported: " + dynamicRange);
        return DynamicRangesFallbackImpl.sDefaultRanges;
    }

    @Override  // camera.compat.DynamicRangesCompat$DynamicRangesImpl
    public Set getSupportedDynamicRanges() {
        return DynamicRangesFallbackImpl.sDefaultRanges;
    }
}
