package app.resources;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.PrimitiveResources_androidKt;

/**
 * Dimension resources read with the caller's composer, the form compiled Compose code uses.
 */
public abstract class DimensionResources {
    public static float dimension(int id, Composer composer, int changed) {
        return PrimitiveResources_androidKt.dimensionResource(id, composer, changed);
    }
}
