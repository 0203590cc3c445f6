package app.backup.config;

import app.reflect.CoreService;

import ed0.d_2;
import ed0.e_2;

public abstract class CoreModule implements e_2 {
    public static CoreService provideCoreService(
            NetworkModule networkModule
    ) {
        // The result passes through d_2.e and is then cast.
        return (CoreService) d_2.e(
                networkModule.provideCoreService()
        );
    }
}
