/*
 * Contract for a host that exposes overlay and preview flows of ad configuration events, attaches
 * to an Activity and reports whether it is active. It receives result, barcode and dismiss
 * callbacks carrying ad module, type, limitation and country values.
 */
package app.scanner2;

import android.app.Activity;

import java.util.Map;

import kotlinx.coroutines.flow.Flow;

import app.ads2.AdLimitation;
import app.ads2.AdModule;
import app.ads2.AdType;
import app.ads2.Country;

public interface ScannerHost {
    Flow<ra.AdConfigurationEvent> getOverlay();

    Flow<ra.AdConfigurationEvent> getPreview();

    void attach(Activity host);

    boolean isActive();

    boolean handleResult(Map hints, AdLimitation limitation, Country country);

    boolean onBarcode(AdModule module, AdType type);

    void onDismiss(AdModule module);
}
