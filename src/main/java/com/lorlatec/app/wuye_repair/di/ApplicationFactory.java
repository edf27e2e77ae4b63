/*
 * Returns the EstateApplication stored in AppModule, turning a null from the module into a
 * NullPointerException with the message below.
 */
package com.lorlatec.app.wuye_repair.di;

import com.lorlatec.app.EstateApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<EstateApplication> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {  
	assert module != null;
    this.module = module;
  }

  @Override
  public EstateApplication get() {  
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EstateApplication> createApplicationFactory(AppModule module) {  
    return new ApplicationFactory(module);
  }

  // 代理 {@link AppModule#provideApplication()}
  public static EstateApplication proxyProvideApplication(AppModule instance) {
    // Calls the module directly, without the null check that get() applies.
    return instance.provideApplication();
  }
}
