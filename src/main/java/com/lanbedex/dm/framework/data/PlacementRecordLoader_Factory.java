/*
 * Dagger factory for PlacementRecordLoader, holding providers for the request utility, the Context
 * and the PlacementClientLoader. get pulls a value from each provider on every call and hands them
 * to newInstance, which calls the constructor in the same argument order; create only wraps the
 * three providers in a new factory.
 */
package com.lanbedex.dm.framework.data;

import android.content.Context;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacementRecordLoader_Factory implements Factory<PlacementRecordLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PlacementClientLoader> placementClientLoaderProvider;

  public PlacementRecordLoader_Factory(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<Context> contextProvider,
      Provider<PlacementClientLoader> placementClientLoaderProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.contextProvider = contextProvider;
    this.placementClientLoaderProvider = placementClientLoaderProvider;
  }

  /**
   * Every call builds a new PlacementRecordLoader; whether the request utility or the client
   * loader is shared depends on what those providers return.
   */
  @Override
  public PlacementRecordLoader get() {
    return newInstance(serverRequestUtilProvider.get(), contextProvider.get(), placementClientLoaderProvider.get());
  }

  public static PlacementRecordLoader_Factory create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider, Provider<Context> contextProvider,
      Provider<PlacementClientLoader> placementClientLoaderProvider) {
    return new PlacementRecordLoader_Factory(serverRequestUtilProvider, contextProvider, placementClientLoaderProvider);
  }

  /**
   * Lets code that already holds the three dependencies build the loader without going through
   * providers.
   */
  public static PlacementRecordLoader newInstance(BaseServerRequestUtil serverRequestUtil,
      Context context, PlacementClientLoader placementClientLoader) {
    return new PlacementRecordLoader(serverRequestUtil, context, placementClientLoader);
  }
}
