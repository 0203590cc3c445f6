/*
 * Static helper that produces a SmartNetworkManager by passing an Android Context, an AppLogger
 * and a NetworkHelper, in that order, to ServiceFactory.create. Nothing is cached here, so each
 * call asks the factory again, and a null result throws.
 */
package app.di3;

import android.content.Context;

import dagger.internal.Factory;

import smartnetwork.SmartNetworkManager;

import app.repository5.AppLogger;

import app.repository5.NetworkHelper;

public abstract class WidgetRepositoryFactory implements Factory {

    public static SmartNetworkManager createRepository(Context context, AppLogger accountRemote,
                                                       NetworkHelper authManager) {
        // Every call goes through the single shared ServiceFactory instance.
        ServiceFactory factory = ServiceFactory.INSTANCE;
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                factory.create(context, accountRemote, authManager)
        );
    }
}
