/*
 * Chooses a Dimens set during composition from the window's pixel width, height and density.
 * WindowSizeUtils classifies those values into a DeviceType; four classes get a fixed preset
 * object, and EXTRA_LARGE gets a set read from Android dimension resources. Both methods open a
 * replaceable group on the passed Composer at entry and close it before returning, and they emit
 * trace events only while tracing is on. They must therefore run inside composition with that
 * pairing intact.
 */
package app.theme;

import androidx.compose.ui.res.PrimitiveResources_androidKt;
import app.resources3.DimenIds;

import app.ui.components3.DeviceType;
import app.ui.components3.WindowSizeUtils;


import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.NoWhenBranchMatchedException;

public final class CustomDimensionProvider {
    public CustomDimensionProvider() {
    }

    /**
     * Mapping by class: EXTRA_SMALL gives the compact preset, SMALL the expanded one, MEDIUM the
     * standard one, LARGE the medium one, and EXTRA_LARGE a resource-built set. The four presets
     * come back as shared static objects; the last is built fresh on each call.
     */
    public final Dimens provide(int width, int height, int density, Composer $composer, int $changed) {
        // The integer key identifies this group to the composer across recompositions, so it must
        // stay fixed and paired with the endReplaceableGroup call before the return.
        $composer.startReplaceableGroup(1023839450);
        Dimens dimens;
        // The guard keeps the label string and trace event out of untraced runs; the end event
        // below uses the same guard.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1023839450, $changed, -1, "com.zalrozo.common.ui.theme.custom.CustomDimensionProvider.provide (CustomDimensionProvider.kt:16)");
        }

        // Width, height and density are passed through unchanged; the size thresholds live in
        // WindowSizeUtils, not here.
        DeviceType deviceType = WindowSizeUtils.screenSizeForPixels(width, height, density);
        if (deviceType == DeviceType.EXTRA_SMALL) {
            dimens = CompactDimensions.getCompactDimens();
        } else if (deviceType == DeviceType.SMALL) {
            dimens = ExpandedDimensions.getExpandedDimens();
        } else if (deviceType == DeviceType.MEDIUM) {
            dimens = StandardDimensions.getStandardDimens();
        } else if (deviceType == DeviceType.LARGE) {
            dimens = MediumDimensions.getMediumDimens();
        } else {
            // A null deviceType fails all five comparisons and throws here, as would any further
            // enum constant, so a new class needs a branch above.
            if (deviceType != DeviceType.EXTRA_LARGE)
                throw new NoWhenBranchMatchedException();

            // Precedence gives ((changed >> 9) & 14) | 0: bits 10 to 12 of $changed move into bits
            // 1 to 3, and all other bits drop. For example, 2560 >> 9 is 5, and 5 & 14 is 4; the |
            // 0 changes nothing.
            dimens = provideDimensionsFromDimenResource($composer, $changed >> 9 & 14 | 0);
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        // Closes the group opened at entry; every non-throwing path reaches it, so the composer's
        // group stack stays balanced.
        $composer.endReplaceableGroup();
        return dimens;
    }

    /**
     * Builds a new Dimens on each call from dimensionResource lookups, which resolve through the
     * composition's current resources. The values therefore follow Android resource qualifiers
     * instead of being fixed in code, and the method opens and closes its own group just as
     * provide does.
     */
    public final Dimens provideDimensionsFromDimenResource(Composer $r, int $changed) {
        $r.startReplaceableGroup(-228755929);
        Dimens standardDimens;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-228755929, $changed, -1, "com.zalrozo.common.ui.theme.custom.CustomDimensionProvider.provideDimensionsFromDimenResource (CustomDimensionProvider.kt:27)");
        }

        // This call passes 73 arguments against 70 in the presets, so it reaches a different
        // Dimens constructor. It has 57 leading values, four of them 0.0F at positions 28, 39, 40
        // and 43, then twelve 0L longs and three ints before the null. Some resources are read
        // twice, e.g. dp_4 at positions 1 and 53, and dp_20 at positions 9 and 52.
        standardDimens = new Dimens(PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_4, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_6, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_8, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_10, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_12, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_14, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_16, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_18, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_20, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_22, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_24, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_26, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_28, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_30, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_32, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_34, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_36, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_38, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_40, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_42, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_44, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_46, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_48, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_50, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_52, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_54, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_56, $r, 0)
                , 0.0F
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_58, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_60, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_64, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_68, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_70, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_72, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_74, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_76, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_78, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_80, $r, 0)
                , 0.0F
                , 0.0F
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_124, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_150, $r, 0)
                , 0.0F
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_200, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_250, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_270, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_300, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_400, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_500, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_600, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_700, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_20, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_4, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_8, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_16, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_32, $r, 0)
                , PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_64, $r, 0)
                , 0L
                , 0L
                , 0L
                , 0L
                , 0L
                , 0L
                , 0L
                , 0L
                , 0L
                , 0L
                , 0L
                , 0L
                , 134217728
                , -33553216
                , 31
                , null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        // Pairs with the start at the top of this method; returning earlier would leave the group
        // open.
        $r.endReplaceableGroup();
        return standardDimens;
    }
}
