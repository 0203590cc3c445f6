package bravotix;

import com.zalrozo.beam.share.presentation.activity.BravoTixActivity;

/**
 * Fills in the dependencies of the given BravoTixActivity instance.
 */
public interface BravoTixActivityInjector {
    void inject(BravoTixActivity instance);
}
