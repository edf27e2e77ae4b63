/*
 * Dagger Factory that builds an IdentityAuthPresenter on each get() by pulling a model and a view
 * from their providers and passing them to AuthModule.provideAuthPresenter. That method constructs
 * a new presenter each time, so no instance is cached here, and checkNotNull rejects a null
 * result.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.IdentityAuthContract;
import com.lorlatec.app.wuye_repair.presenter.IdentityAuthPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthPresenterFactory implements Factory<IdentityAuthPresenter> {
  private final AuthModule module;

  private final Provider<IdentityAuthContract.Model> modelProvider;

  private final Provider<IdentityAuthContract.View2> viewProvider;

  public AuthPresenterFactory(
      AuthModule module,
      Provider<IdentityAuthContract.Model> modelProvider,
      Provider<IdentityAuthContract.View2> viewProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public IdentityAuthPresenter get() {
    return Preconditions.checkNotNull(
        module.provideAuthPresenter(modelProvider.get(), viewProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentityAuthPresenter> create(
      AuthModule module,
      Provider<IdentityAuthContract.Model> modelProvider,
      Provider<IdentityAuthContract.View2> viewProvider) {
    return new AuthPresenterFactory(module, modelProvider, viewProvider);
  }
}
