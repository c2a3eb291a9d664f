/*
 * Sets the injected serverRequestUtil field of a DynamicTableUploadHandler from a provider.
 * injectMembers takes one value from the provider per call and passes it to
 * injectServerRequestUtil, which assigns the package-private field directly. create is a static
 * factory for this injector.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicTableUploadHandler_MembersInjector implements MembersInjector<DynamicTableUploadHandler> {
    private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

    public DynamicTableUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
        this.serverRequestUtilProvider = serverRequestUtilProvider;
    }

    public static MembersInjector<DynamicTableUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
        return new DynamicTableUploadHandler_MembersInjector(serverRequestUtilProvider);
    }

    @Override
    public void injectMembers(DynamicTableUploadHandler instance) {
        // Calls get on the provider for every injection, so the provider decides whether handlers
        // share one util.
        injectServerRequestUtil(instance, this.serverRequestUtilProvider.get());
    }

    public static void injectServerRequestUtil(DynamicTableUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
        instance.serverRequestUtil = serverRequestUtil;
    }
}
