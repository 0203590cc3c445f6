package app.backup.config;

import app.reflect.CoreService;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CoreModule implements Factory {
    public static CoreService provideCoreService(
            NetworkModule networkModule
    ) {
        // The result passes through Preconditions.e and is then cast.
        return (CoreService) Preconditions.checkNotNullFromProvides(
                networkModule.provideCoreService()
        );
    }
}
