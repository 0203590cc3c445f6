/*
 * Splash actions; only a stateless default exists, shared through its INSTANCE singleton.
 */
package com.zalrozo.beam.dashboard.activities.splash;

public interface SplashAction {

    final class SplashActionDefault implements SplashAction {
        public static final SplashActionDefault INSTANCE = new SplashActionDefault();

    }

}
