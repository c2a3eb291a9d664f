/*
 * Sets the injected serverRequestUtil field of a DynamicScreenItemUploadHandler from a provider.
 * injectMembers takes one value from the provider per call and passes it to
 * injectServerRequestUtil, which writes the package-private field directly. create is a static
 * factory for this injector.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicScreenItemUploadHandler_MembersInjector implements MembersInjector<DynamicScreenItemUploadHandler> {
    private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

    public DynamicScreenItemUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
        this.serverRequestUtilProvider = serverRequestUtilProvider;
    }

    public static MembersInjector<DynamicScreenItemUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
        return new DynamicScreenItemUploadHandler_MembersInjector(serverRequestUtilProvider);
    }

    @Override
    public void injectMembers(DynamicScreenItemUploadHandler instance) {
        // Calls get on the provider for every injection, so the provider decides whether handlers
        // share one util.
        injectServerRequestUtil(instance, this.serverRequestUtilProvider.get());
    }

    public static void injectServerRequestUtil(DynamicScreenItemUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
        instance.serverRequestUtil = serverRequestUtil;
    }
}
