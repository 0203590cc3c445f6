package app.di3;

import android.content.Context;

import ed0.e_2;

import smartnetwork.SmartNetworkManager;

import app.repository5.AccountRemote;

import app.repository5.SessionInfo;

public abstract class WidgetRepositoryFactory implements e_2 {

    public static SmartNetworkManager createRepository(Context context, AccountRemote accountRemote,
                                                       SessionInfo authManager) {
        // Every call goes through the single shared ServiceFactory instance. The result is cast,
        // so a non-SmartNetworkManager throws ClassCastException.
        ServiceFactory factory = ServiceFactory.INSTANCE;
        SmartNetworkManager networkService = (SmartNetworkManager) ed0.d_2.e(
                factory.create(context, accountRemote, authManager)
        );
        return networkService;
    }
}
