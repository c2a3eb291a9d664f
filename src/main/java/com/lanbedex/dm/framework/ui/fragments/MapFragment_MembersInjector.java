/*
 * Fills the two @Inject fields of MapFragment from Dagger providers. injectMembers asks each
 * provider for a value on every call and assigns it directly to the package-private field through
 * the static helpers, which can also be called alone with a ready value.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<FragmentUtil> fragmentUtilProvider;

  public MapFragment_MembersInjector(
      Provider<BaseImageUtil> imageUtilProvider, Provider<FragmentUtil> fragmentUtilProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.fragmentUtilProvider = fragmentUtilProvider;
  }

  public static MembersInjector<MapFragment> create(
      Provider<BaseImageUtil> imageUtilProvider, Provider<FragmentUtil> fragmentUtilProvider) {
    return new MapFragment_MembersInjector(imageUtilProvider, fragmentUtilProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    // Sets the image utility first, then the fragment utility; whether get returns a new or a
    // shared instance depends on the provider.
    injectImageUtil(instance, imageUtilProvider.get());
    injectFragmentUtil(instance, fragmentUtilProvider.get());
  }

  public static void injectImageUtil(MapFragment instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectFragmentUtil(MapFragment instance, FragmentUtil fragmentUtil) {
    instance.fragmentUtil = fragmentUtil;
  }
}
