package app.di3;

import android.content.Context;

import dagger.internal.Factory;

import smartnetwork.SmartNetworkManager;

import app.repository5.AccountRemote;

import app.repository5.SessionInfo;

public abstract class WidgetRepositoryFactory implements Factory {

    public static SmartNetworkManager createRepository(Context context, AccountRemote accountRemote,
                                                       SessionInfo authManager) {
        // Every call goes through the single shared ServiceFactory instance. The result is cast,
        // so a non-SmartNetworkManager throws ClassCastException.
        ServiceFactory factory = ServiceFactory.INSTANCE;
        SmartNetworkManager networkService = (SmartNetworkManager) dagger.internal.Preconditions.checkNotNullFromProvides(
                factory.create(context, accountRemote, authManager)
        );
        return networkService;
    }
}
