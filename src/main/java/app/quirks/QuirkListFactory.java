package app.quirks;

import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import quirk.QuirkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory used to create a {@link List} of {@link quirk.CameraQuirk} objects.
 */
public abstract class QuirkListFactory {

    /**
     * Creates a list containing all enabled quirks.
     *
     * <p>Each quirk is appended to the list if the given {@link QuirkConfig} enables it.
     *
     * @param cameraQuirks {@link QuirkConfig} deciding which quirks are enabled.
     */
    public static List createQuirks(QuirkConfig cameraQuirks) {
        // A new list on every call, so callers may keep or change it. cameraQuirks must be
        // non-null because it is used right away.
        List quirks = new ArrayList<>();

        // The checks do not depend on each other. The order of these blocks sets only the order of
        // quirks in the result, not which quirks appear.
        if (cameraQuirks.isEnabled(ImageCaptureRotationOptionQuirk.class,
                ImageCaptureRotationOptionQuirk.g())) {
            // Each call creates new quirk instances, so sets from separate deliveries share no
            // quirk objects.
            quirks.add(new ImageCaptureRotationOptionQuirk());
        }

        if (cameraQuirks.isEnabled(SurfaceOrderQuirk.class,
                SurfaceOrderQuirk.c())) {
            quirks.add(new SurfaceOrderQuirk());
        }

        if (cameraQuirks.isEnabled(CaptureFailedRetryQuirk.class,
                CaptureFailedRetryQuirk.c())) {
            quirks.add(new CaptureFailedRetryQuirk());
        }

        if (cameraQuirks.isEnabled(LowMemoryQuirk.class,
                LowMemoryQuirk.c())) {
            quirks.add(new LowMemoryQuirk());
        }

        if (cameraQuirks.isEnabled(LargeJpegImageQuirk.class,
                LargeJpegImageQuirk.e())) {
            quirks.add(new LargeJpegImageQuirk());
        }

        if (cameraQuirks.isEnabled(IncorrectJpegMetadataQuirk.class,
                IncorrectJpegMetadataQuirk.d())) {
            quirks.add(new IncorrectJpegMetadataQuirk());
        }

        // Empty, never null, when the config enables none of the six quirks.
        return quirks;
    }
}
