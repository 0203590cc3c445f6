/*
 * Backs DynamicRangesCompat with the platform DynamicRangeProfiles, which works in long profile
 * values, by translating them into CameraX DynamicRange sets through DynamicRangeMappings.
 * Supported ranges and per-range request constraints are both returned as unmodifiable sets. A
 * range is turned back into a profile by picking the first mapped profile the device supports.
 */
package camera.compat;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.camera.core.DynamicRange;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import camera.compat.DynamicRangesCompat.DynamicRangesImpl;

public class DynamicRangesApi33Impl implements DynamicRangesImpl {
    public final DynamicRangeProfiles profiles;

    /**
     * The argument is cast at once, so an object that is not a DynamicRangeProfiles fails here
     * with ClassCastException.
     */
    public DynamicRangesApi33Impl(Object dynamicRangeProfiles) {
        this.profiles = (DynamicRangeProfiles)dynamicRangeProfiles;
    }

    public static Set toDynamicRanges(Set profileSet) {
        // Empty input gives the shared immutable empty set. Several profiles that share one range
        // collapse to one element; for example, {64, 128} becomes {i}.
        if(profileSet.isEmpty()) {
            return Collections.emptySet();
        }
        Set ranges = new HashSet(profileSet.size());
        Iterator iterator = profileSet.iterator();
        while(iterator.hasNext()) {
            Object profile = iterator.next();
            ranges.add(DynamicRangesApi33Impl.toDynamicRange(((long)(((Long)profile)))));
        }
        return Collections.unmodifiableSet(ranges);
    }

    public static DynamicRange toDynamicRange(long v) {
        return (DynamicRange)e6.i_2.h(DynamicRangeMappings.toDynamicRange(v), "Dynamic range profile cannot be converted to a DynamicRange object: " + v);
    }

    public DynamicRangeProfiles getProfiles() {
        return this.profiles;
    }

    @Override  // camera.compat.DynamicRangesCompat$DynamicRangesImpl
    public Set getRequestConstraints(DynamicRange dynamicRange) {
        // Only profiles the device reports as supported are considered, so a range listed in
        // DynamicRangeMappings can still give null here.
        Long profile = this.toProfile(dynamicRange);
        e6.i_2.b(profile != null, "DynamicRange is not supported: " + dynamicRange);
        return DynamicRangesApi33Impl.toDynamicRanges(this.profiles.getProfileCaptureRequestConstraints(((long)profile)));
    }

    @Override  // camera.compat.DynamicRangesCompat$DynamicRangesImpl
    public Set getSupportedDynamicRanges() {
        return DynamicRangesApi33Impl.toDynamicRanges(this.profiles.getSupportedProfiles());
    }

    public final Long toProfile(DynamicRange dynamicRange) {
        return DynamicRangeMappings.findSupportedProfile(dynamicRange, this.profiles);
    }
}
