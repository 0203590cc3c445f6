/*
 * Splash screen states as three stateless singletons: idle, loading and done. None overrides
 * equals, so they compare by identity, and code should use the INSTANCE fields.
 */
package com.zalrozo.beam.dashboard.activities.splash;

public interface SplashState {

    final class SplashStateIdle implements SplashState {
        public static final SplashStateIdle INSTANCE = new SplashStateIdle();
    }

    final class SplashStateLoading implements SplashState {
        public static final SplashStateLoading INSTANCE = new SplashStateLoading();
    }

    final class SplashStateDone implements SplashState {
        public static final SplashStateDone INSTANCE = new SplashStateDone();
    }
}
