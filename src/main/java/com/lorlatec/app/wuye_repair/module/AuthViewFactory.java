/*
 * Dagger Factory that returns the view held by AuthModule through its authSource method, so every
 * get() yields the same view object passed to the module's constructor.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.IdentityAuthContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthViewFactory implements Factory<IdentityAuthContract.View2> {
  private final AuthModule module;

  public AuthViewFactory(AuthModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IdentityAuthContract.View2 get() {
    // A module built with a null view makes checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.authSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentityAuthContract.View2> create(AuthModule module) {
    return new AuthViewFactory(module);
  }
}
