/*
 * Builds CameraUtils objects for Dagger: each get call fetches a Context from the stored provider
 * and passes it to a new CameraUtils.
 */
package com.belvivia.tcamviewer2.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CameraUtils_Factory implements Factory<CameraUtils> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so the static create method is the only way to obtain a factory.
   */
  private CameraUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CameraUtils get() {
    return newInstance(contextProvider.get());
  }

  public static CameraUtils_Factory create(Provider<Context> contextProvider) {
    return new CameraUtils_Factory(contextProvider);
  }

  /**
   * Takes an already resolved Context and does not use any provider.
   */
  public static CameraUtils newInstance(Context context) {
    return new CameraUtils(context);
  }
}
