/*
 * Sets the server request helper and the relatable loader on a BaseFormInstanceDetailsViewModel
 * for any XFormInstance type. injectMembers takes one value from each provider, the server request
 * helper first, and writes each one through a static setter. The setters assign the view model's
 * fields directly and can also be used alone.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.data.XFormRelatableLoader;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The type parameter is carried only so the injector matches the view model's generic type;
 * neither injected field depends on it.
 */
public final class BaseFormInstanceDetailsViewModel_MembersInjector<XFORM_INSTANCE extends XFormInstance> implements MembersInjector<BaseFormInstanceDetailsViewModel<XFORM_INSTANCE>> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<XFormRelatableLoader> xFormRelatableLoaderProvider;

  public BaseFormInstanceDetailsViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<XFormRelatableLoader> xFormRelatableLoaderProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.xFormRelatableLoaderProvider = xFormRelatableLoaderProvider;
  }

  /**
   * The caller's target type fixes XFORM_INSTANCE; the providers are stored unchanged.
   */
  public static <XFORM_INSTANCE extends XFormInstance> MembersInjector<BaseFormInstanceDetailsViewModel<XFORM_INSTANCE>> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<XFormRelatableLoader> xFormRelatableLoaderProvider) {
    return new BaseFormInstanceDetailsViewModel_MembersInjector<XFORM_INSTANCE>(serverRequestUtilProvider, xFormRelatableLoaderProvider);
  }

  @Override
  public void injectMembers(BaseFormInstanceDetailsViewModel<XFORM_INSTANCE> instance) {
    // The order is fixed: the server request helper before the loader. A throwing provider leaves
    // the loader unset.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectXFormRelatableLoader(instance, xFormRelatableLoaderProvider.get());
  }

  public static <XFORM_INSTANCE extends XFormInstance> void injectServerRequestUtil(
      BaseFormInstanceDetailsViewModel<XFORM_INSTANCE> instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static <XFORM_INSTANCE extends XFormInstance> void injectXFormRelatableLoader(
      BaseFormInstanceDetailsViewModel<XFORM_INSTANCE> instance,
      XFormRelatableLoader xFormRelatableLoader) {
    instance.xFormRelatableLoader = xFormRelatableLoader;
  }
}
