/*
 * Keeps one shared DialogConfigBundleSerializer, built during class initialisation around a
 * Parcelable nav-type serializer for ComposeDialogConfiguration.
 */
package app.bundle.serializers;

import androidx.annotation.NonNull;
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration;
import navtype.parcelable.ParcelableNavTypeSerializer;

/**
 * Holds the shared serializer for {@link ComposeDialogConfiguration}.
 */
public abstract class ComposeDialogConfigHolder {
    
    /**
     * Created once when the class loads, so every caller shares this instance whether through the
     * field or the getter.
     */
    public static final DialogConfigBundleSerializer composeDialogConfig = 
        new DialogConfigBundleSerializer(
            new ParcelableNavTypeSerializer(ComposeDialogConfiguration.class)
        );
    
    @NonNull
    public static DialogConfigBundleSerializer getComposeDialogConfig() {
        return composeDialogConfig;
    }
}
