/*
 * Dagger members injector that sets RcyBaseHolder.imageLoader from a Provider<ImageLoader2>.
 * injectMembers rejects a null holder. Both it and injectImageLoader ask the provider on every
 * injection, so each holder gets whatever instance the provider returns.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter;

import dagger.MembersInjector;

import com.lorlatec.app.wuye_repair.utils.image.ImageLoader2;

import javax.inject.Provider;

public final class RcyBaseHolder_MembersInjector implements MembersInjector<RcyBaseHolder> {
  private final Provider<ImageLoader2> imageLoaderProvider;

  public RcyBaseHolder_MembersInjector(Provider<ImageLoader2> imageLoaderProvider) {  
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<RcyBaseHolder> create(Provider<ImageLoader2> imageLoaderProvider) {  
      return new RcyBaseHolder_MembersInjector(imageLoaderProvider);
  }


  @Override
  public void injectMembers(RcyBaseHolder instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.imageLoader = imageLoaderProvider.get(); 
  }

  /**
   * Unlike injectMembers, this method does not check instance for null.
   */
  public static void injectImageLoader(
      RcyBaseHolder instance, Provider<ImageLoader2> imageLoaderProvider) {
    instance.imageLoader = imageLoaderProvider.get();
  }
}
