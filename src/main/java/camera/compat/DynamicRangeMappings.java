/*
 * Provides a two-way lookup between camera2 dynamic range profile values and CameraX DynamicRange
 * constants, filled once when the class loads. profileToRange maps each profile to one range.
 * rangeToProfiles maps each range to the profiles it covers, in preference order.
 * findSupportedProfile walks that order against what a device reports, and toDynamicRange does the
 * reverse lookup.
 */
package camera.compat;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.camera.core.DynamicRange;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DynamicRangeMappings {
    public static final Map profileToRange = new HashMap();
    public static final Map rangeToProfiles = new HashMap();

    static {
        // Profiles 1, 2, 4 and 8 each map one-to-one to a distinct range and back through a
        // single-element list.
        profileToRange.put(1L, DynamicRange.d);
        DynamicRangeMappings.rangeToProfiles.put(((DynamicRange)DynamicRangeMappings.profileToRange.get(1L)), Collections.singletonList(1L));
        DynamicRangeMappings.profileToRange.put(2L, DynamicRange.f);
        DynamicRangeMappings.rangeToProfiles.put(((DynamicRange)DynamicRangeMappings.profileToRange.get(2L)), Collections.singletonList(2L));
        DynamicRangeMappings.profileToRange.put(4L, DynamicRange.g);
        DynamicRangeMappings.rangeToProfiles.put(((DynamicRange)DynamicRangeMappings.profileToRange.get(4L)), Collections.singletonList(4L));
        DynamicRangeMappings.profileToRange.put(8L, DynamicRange.h);
        DynamicRangeMappings.rangeToProfiles.put(((DynamicRange)DynamicRangeMappings.profileToRange.get(8L)), Collections.singletonList(8L));
        // All four profiles share range i. This list's order is the order findSupportedProfile
        // tries them, so 64 is preferred, then 128, 16 and 32.
        List list = Arrays.asList(new Long[]{64L, 128L, 16L, 32L});
        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            DynamicRangeMappings.profileToRange.put(((Long)iterator.next()), DynamicRange.i);
        }
        DynamicRangeMappings.rangeToProfiles.put(DynamicRange.i, list);
        // Likewise, these four map to range j and are tried in the order 1024, 2048, 256, 512.
        List list1 = Arrays.asList(new Long[]{1024L, 2048L, 256L, 512L});
        Iterator iterator1 = list1.iterator();
        while(iterator1.hasNext()) {
            DynamicRangeMappings.profileToRange.put(((Long)iterator1.next()), DynamicRange.j);
        }
        DynamicRangeMappings.rangeToProfiles.put(DynamicRange.j, list1);
    }

    public static Long findSupportedProfile(DynamicRange dynamicRange, DynamicRangeProfiles dynamicRangeProfiles) {
        // A range with no entry yields null rather than an exception.
        List candidates = (List)DynamicRangeMappings.rangeToProfiles.get(dynamicRange);
        if(candidates == null) {
            return null;
        }
        Set supportedProfiles = dynamicRangeProfiles.getSupportedProfiles();
        // Returns the first candidate the device supports. For range i with supported profiles
        // {16, 128}, it returns 128, because 128 comes before 16 in the list.
        for(Object candidate: candidates) {
            Long profile = (Long)candidate;
            if(supportedProfiles.contains(profile)) {
                return profile;
            }
        }
        return null;
    }

    public static DynamicRange toDynamicRange(long v) {
        // Autoboxes v to a Long key; an unmapped profile gives null.
        return (DynamicRange)DynamicRangeMappings.profileToRange.get(v);
    }
}
